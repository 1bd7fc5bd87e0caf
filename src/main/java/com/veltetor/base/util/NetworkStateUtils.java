package com.veltetor.base.util;

import android.content.Context;

public class NetworkStateUtils {

    /** As NetworkUtils2.isConnected; wifiOnly asks for a connection over Wi-Fi. */
    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        return NetworkUtils2.isConnected(context, wifiOnly);
    }
}
