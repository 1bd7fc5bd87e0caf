/*
 * Covers a content view with a night-mode mask view. The view is first detached from any parent it
 * already has, then given the mask colour and the night_view id, and then added to the content
 * view.
 */
package com.veltetor.utils;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltetor.R;

/**
 * 夜间模式
 *
 */
public class NightMaskUtils {

    public static void addNightMask(ViewGroup contentView, View view) {
        // A null container or view leaves everything unchanged.
        if (contentView == null || view== null) {
            return;
        }
        // addView throws IllegalStateException for a child that already has a parent. Detaching
        // first lets a repeated call move the same mask view.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // 这些布局参数被构建但并未用于 addView
        ViewGroup.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) lp;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.y = 10;
        view.setBackgroundResource(R.color.night_mode_mask);
        // The fixed id lets other code find the mask by R.id.night_view.
        view.setId(R.id.night_view);
        view.postInvalidate();
        contentView.addView(view);
    }

}
