// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public class Logger2 {
    public static void log(String message) {
        Log.d("gatewayauth", message);
    }
}
