// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.utils;

import android.os.Build;

public class DeviceUtils {
    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
