package com.veltetor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetor.compats.CompatBrowser;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The app's toasts. Each may be called from any thread: the toast is shown on the main thread.
 * Calls without a context use the application.
 */
public class CustomToast {

    private CustomToast() {
    }

    public static Toast makeText(final CharSequence text, final int duration) {
        if (Looper.myLooper() != null) {
            return Toast.makeText(CompatBrowser.getApplication(), text, duration);
        }
        FutureTask<Toast> task = new FutureTask<>(new Callable<Toast>() {
            @Override
            public Toast call() {
                return Toast.makeText(CompatBrowser.getApplication(), text, duration);
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return task.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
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
