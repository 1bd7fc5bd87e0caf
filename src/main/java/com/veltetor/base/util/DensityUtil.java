package com.veltetor.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** With the system's display metrics, for code that has no context. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
