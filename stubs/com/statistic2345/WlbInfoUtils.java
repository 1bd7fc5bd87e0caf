// Stand-in for the statistics SDK, which no registry serves: only the members the browser calls. It records nothing remote.
package com.statistic2345;

import android.content.Context;

/** Device and install facts the statistics SDK collects. The stand-in reads no device identifiers: it answers the caller's default. */
public class WlbInfoUtils {

    public static String getIMSI(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getIMEI(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getMAC(Context context, String defaultValue) {
        return defaultValue;
    }

    /** The channel recorded at first install; the stand-in records none. */
    public static String getFirstInstallChannel(Context context) {
        return "";
    }
}
