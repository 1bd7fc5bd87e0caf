package com.veltetor.base.util;

import android.content.Context;

public class CommonUtils {

    public static boolean isFastClick(long intervalMs) {
        return ActivityUtils.isFastClick(intervalMs);
    }

    public static boolean isActivityAlive(Context context) {
        return ActivityUtils.isAlive(context);
    }
}
