// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.library1.util;

import android.content.Context;

/** The SDK's own preferences. */
public class DataUtil {

    static final String PREFS_NAME = "usercenter";

    public static String getSharePreData(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
