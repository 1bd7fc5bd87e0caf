/*
 * Wraps android.util.Log with a fixed tag and checks the static ENABLED switch before each call.
 * getDefault lazily creates one shared instance; forModule builds a new instance with a prefixed
 * tag on every call. The Format variants build the message with String.format, and the WithStack
 * variants append the throwable's stack trace after a newline.
 */
package com.veltetor.utils;

import android.util.Log;

import java.util.Locale;

/**
 * 方便给不同module设置不同的log开关，方便log的屏蔽打开
 *
 */
public class Logger2 {
    /**
     * Static and shared by every instance, so turning it off silences all loggers, not just one
     * module.
     */
    public static boolean ENABLED = true;
    private static Logger2 INSTANCE;
    String TAG;

    private Logger2(String tag) {
        this.TAG = tag;
    }

    public static Logger2 getDefault() {
        if (INSTANCE == null) {
            INSTANCE = new Logger2("browser2345");
        }
        return INSTANCE;
    }

    public static Logger2 forModule(String moduleName) {
        // forModule("news") gives the tag "browser_news". Instances are not cached, so each call
        // allocates a new one.
        return new Logger2("browser_" + moduleName);
    }

    public void debug(String msg) {
        if (ENABLED) {
            android.util.Log.d(TAG, msg);
        }
    }

    public void debugFormat(String format, Object... objects) {
        if (ENABLED) {
            // Locale.US keeps numbers formatted the same on every device. Formatting only happens
            // while ENABLED is true, so a bad format string fails only then.
            Log.d(TAG, String.format(Locale.US, format, objects));
        }
    }

    public void verbose(String msg) {
        if (ENABLED) {
            android.util.Log.v(TAG, msg);
        }
    }

    public void info(String msg) {
        if (ENABLED) {
            android.util.Log.i(TAG, msg);
        }
    }

    public void verboseFormat(String format, Object... objects) {
        if (ENABLED) {
            Log.v(TAG, String.format(Locale.US, format, objects));
        }
    }

    public void warnFormat(String format, Object... objects) {
        if (ENABLED) {
            Log.w(TAG, String.format(Locale.US, format, objects));
        }
    }

    public void error(String msg) {
        if (ENABLED) {
            android.util.Log.e(TAG, msg);
        }
    }

    public void infoFormat(String format, Object... objects) {
        if (ENABLED) {
            Log.i(TAG, String.format(Locale.US, format, objects));
        }
    }

    public void warnWithStack(String msg, Throwable exception) {
        if (ENABLED) {
            // Log.getStackTraceString returns an empty string for a null throwable, leaving the
            // message followed by a bare newline.
            Log.w(TAG, msg + "\n" + android.util.Log.getStackTraceString(exception));
        }
    }

    public void warn(String msg) {
        if (ENABLED) {
            android.util.Log.w(TAG, msg);
        }
    }

    public void errorWithStack(String msg, Throwable exception) {
        if (ENABLED) {
            Log.e(TAG, msg + "\n" + android.util.Log.getStackTraceString(exception));
        }
    }

    public void errorFormat(String format, Object... objects) {
        if (ENABLED) {
            Log.e(TAG, String.format(Locale.US, format, objects));
        }
    }

    public void debugWithStack(String msg, Throwable exception) {
        if (ENABLED) {
            Log.d(TAG, msg + "\n" + android.util.Log.getStackTraceString(exception));
        }
    }

    public void wtfFormat(String format, Object... objects) {
        if (ENABLED) {
            // Writes at ASSERT priority through println rather than Log.wtf.
            android.util.Log.println(android.util.Log.ASSERT, TAG, String.format(Locale.US, format, objects));
        }
    }
}
