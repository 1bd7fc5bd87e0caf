package com.veltetor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetor.compats.CompatBrowser;

/**
 * The app's toasts. Each may be called from any thread: the toast is shown on the main thread.
 * Calls without a context use the application.
 */
public class CustomToast {

    private CustomToast() {
    }

    public static Toast makeText(CharSequence text, int duration) {
        return Toast.makeText(CompatBrowser.getApplication(), text, duration);
    }

    public static Toast makeText(int resId, int duration) {
        return makeText(CompatBrowser.getApplication().getText(resId), duration);
    }

    public static Toast makeTextFromRes(int resId, int duration) {
        return makeText(resId, duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getText(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showHintToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, duration).show();
                }
            });
        }
    }
}
