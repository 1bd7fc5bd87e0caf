/*
 * Helpers for the status bar area of a screen: the status bar icon color on a BaseActivity,
 * placeholder view heights, and background colors picked for day or night or parsed from a string.
 * The status bar height comes from reading the platform's internal dimen id by reflection and
 * resolving it against the application's resources. Most methods return silently when the
 * activity, view, id or color is null, empty or not found.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;

import java.lang.reflect.Field;

/**
 * 状态栏修改
 */
public class StatusBarUtils {

    /**
     * 设置状态栏图标颜色
     */
    public static void applyStatusBarFont(Activity activity, boolean isDark) {
        if (activity == null) {
            return;
        }
        // Only a BaseActivity that is not finished is changed. The flag is stored first, then
        // updateStatusBarFontColor is called.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (!baseActivity.isActivityFinished()) {
                baseActivity.setStatusBarDarkFont(isDark);
                baseActivity.updateStatusBarFontColor();
            }
        }
    }

    /**
     * 根据viewId设置view的高度
     *
     * @param resId 状态栏占位条控件id
     */
    public static void setStatusBarHeightById(View parent, @IdRes int resId) {
        if (parent == null || resId <= 0) {
            return;
        }
        View placeholderView = parent.findViewById(resId);
        setViewHeightToStatusBar(placeholderView);
    }

    /**
     * Finds the view by id under parent and colors it as setBackgroundColorRes does. Ids of 0 or
     * below are ignored.
     */
    public static void setBackgroundWithNight(View parent, @IdRes int resId, int nameId, boolean isNightMode) {
        if (parent == null || resId <= 0) {
            return;
        }
        View view = parent.findViewById(resId);
        setBackgroundColorRes(view, nameId, isNightMode);
    }

    public static void setBackgroundColorRes(View view, int nameId, boolean isNightMode) {
        if (view == null) {
            return;
        }

        // 夜间模式
        if (isNightMode) {
            // Night mode ignores nameId and uses the fixed night status bar color.
            view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.status_bar_color_night));
        } else {
            view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), nameId));
        }
    }

    public static void setBackgroundColorString(View view, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (view == null) {
            return;
        }

        try {
            // Color.parseColor throws on a string it cannot parse, such as "red1". The exception
            // is printed and the background is left as it was.
            view.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将View控件的高度扩大至状态栏高度
     */
    public static void setViewHeightToStatusBar(View view) {
        if (view == null) {
            return;
        }
        // Heights are set only on KitKat and later, so earlier versions keep the layout height. If
        // getStatusBarHeight fails, the height becomes 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = getStatusBarHeight();
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 根据viewID 将view的高度设为 dimen_0dp
     */
    public static void setViewHeightFixed(View parent, @IdRes int viewId) {
        if (parent == null || viewId <= 0) {
            return;
        }

        View tempView = parent.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tempView != null) {
                ViewGroup.LayoutParams layoutParams = tempView.getLayoutParams();
                // The height comes from the dimen_0dp resource, not from the status bar height.
                layoutParams.height = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_0dp);
                tempView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            // Loads com.android.internal.R$dimen by reflection, reads its status_bar_height field
            // as a resource id, and converts it to pixels. Any exception or an id that is not
            // positive leaves the result at 0.
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            final String height = field.get(object).toString();
            int id = Integer.parseInt(height);
            if (id > 0) {
                statusHeight = CompatBrowser.getApplication().getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusHeight;
    }

}
