package com.veltetor.base.util;

import android.util.Log;

/**
 * Logcat wrapper that logs only while enabled (Browser turns it on for debug builds).
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "Browser";

    private static volatile boolean sEnabled = false;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return sEnabled;
    }

    public static boolean isDebug() {
        return sEnabled;
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(text(part));
        }
        return sb.toString();
    }

    public static void log(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void d(String tag, Object... msg) {
        if (sEnabled) Log.d(tag(tag), join(msg));
    }

    public static void debug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void i(String tag, Object... msg) {
        if (sEnabled) Log.i(tag(tag), join(msg));
    }

    public static void logI(String tag, Object... msg) {
        i(tag, msg);
    }

    public static void info(String tag, Object... msg) {
        i(tag, msg);
    }

    public static void w(String tag, Object... msg) {
        if (sEnabled) Log.w(tag(tag), join(msg));
    }

    public static void warn(String tag, Object... msg) {
        w(tag, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... msg) {
        if (sEnabled) Log.e(tag(tag), join(msg));
    }

    public static void error(String tag, Object... msg) {
        e(tag, msg);
    }

    public static void logError(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void logError(String tag, Object... msg) {
        e(tag, msg);
    }
}
