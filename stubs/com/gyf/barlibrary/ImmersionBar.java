// Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves: lays the activity out
// behind a transparent status bar and sets the bar's font dark or light. Where the system cannot
// darken the font (before Android 6.0), a dark font request shades the bar by the given alpha
// instead, so light text stays readable.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private boolean darkFont;
    private float shadeAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** A soft input mode (WindowManager.LayoutParams.SOFT_INPUT_*) for the window; 0 leaves it as it is. */
    public ImmersionBar keyboardMode(int mode) {
        if (activity != null && mode != 0) {
            activity.getWindow().setSoftInputMode(mode);
        }
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, 0f);
    }

    public ImmersionBar statusBarDarkFont(boolean dark, float alphaWhereUnsupported) {
        darkFont = dark;
        shadeAlpha = alphaWhereUnsupported;
        return this;
    }

    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        boolean fontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (fontSupported) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        int shade = darkFont && !fontSupported ? Math.round(shadeAlpha * 255) : 0;
        window.setStatusBarColor(Color.argb(shade, 0, 0, 0));
    }

    public void destroy() {
        activity = null;
    }
}
