package com.bytedance.embed_device_register;

import android.util.Log;

/** Where the device-register log goes. */
public interface DrLogWriter {

    void logD(String tag, String msg, Throwable throwable);

    void logE(String tag, String msg, Throwable throwable);

    /** Writes to the Android log. */
    class DefaultLogWriter implements DrLogWriter {

        @Override
        public void logD(String tag, String msg, Throwable throwable) {
            Log.d(tag, msg, throwable);
        }

        @Override
        public void logE(String tag, String msg, Throwable throwable) {
            Log.e(tag, msg, throwable);
        }
    }
}
