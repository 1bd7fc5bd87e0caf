/*
 * Static, level-gated logging that forwards debug and error messages to a replaceable writer. The
 * threshold starts at 2 and is checked on every call, so lower levels let more through: debug
 * passes at 3 or below, error at 6 or below.
 */
package com.bytedance.embed_device_register;

final class DrLog {
    private static int logLevel;
    private static DrLogWriter writer;

    static {
        setLogLevel(2);
        setLogWriter(new DrLogWriter.DefaultLogWriter());
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogWriter(DrLogWriter logWriter) {
        writer = logWriter;
    }

    public static void logDebug(String tag, String msg) {
        logDebug(tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable throwable) {
        // The writer is copied to a local first, so a concurrent setLogWriter(null) between the
        // null check and the call cannot cause a null dereference.
        DrLogWriter logWriter = writer;
        if (logWriter != null && logLevel <= 3) {
            logWriter.logD(tag, msg, throwable);
        }

    }

    public static void logError(String tag, String msg, Throwable throwable) {
        DrLogWriter logWriter = writer;
        if (logWriter != null && logLevel <= 6) {
            logWriter.logE(tag, msg, throwable);
        }

    }
}
