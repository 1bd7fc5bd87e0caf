// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.library1.statistics;

import android.util.Log;

/** The SDK's login-page events: logged here, sent nowhere. */
public class UcLoginStatisticsUtils {

    public static void sendLoginPageEvent(String page, String type, String result) {
        Log.d("UcLoginStatistics", page + "/" + type + "/" + result);
    }

    public static void sendLoginPageEvent(String page, String type, String result, String packageName) {
        Log.d("UcLoginStatistics", page + "/" + type + "/" + result + "/" + packageName);
    }
}
