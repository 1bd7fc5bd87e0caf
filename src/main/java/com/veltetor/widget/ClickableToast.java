package com.veltetor.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor.R;

/**
 * A toast the user can tap: a bar at the bottom of the screen for a few seconds; a tap closes it
 * and runs the action.
 */
public class ClickableToast {
    private static final long SHOW_MILLIS = 3000L;

    private ClickableToast() {
    }

    public static void show(Activity activity, CharSequence text, final View.OnClickListener onClick) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.clickable_toast, null);
        ((TextView) content.findViewById(R.id.clickable_toast_text)).setText(text);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,
                activity.getResources().getDimensionPixelSize(R.dimen.clickable_toast_bottom));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
