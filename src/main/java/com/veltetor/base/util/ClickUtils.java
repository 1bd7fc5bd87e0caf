package com.veltetor.base.util;

public class ClickUtils {

    /** See ActivityUtils.isFastClick(long). */
    public static boolean isFastClick(long intervalMs) {
        return ActivityUtils.isFastClick(intervalMs);
    }
}
