package com.veltetor.base.util;

import android.os.SystemClock;

public class ClickUtils {

    private static long sLastClickTime;

    /**
     * True when the previous accepted tap was less than the interval ago; the caller then drops
     * this one. A tap that is let through starts a new interval.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
