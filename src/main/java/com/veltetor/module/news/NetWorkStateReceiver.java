package com.veltetor.module.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Keeps whether the device has a connection, from the connectivity broadcasts the browser registers it for. */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private static volatile boolean networkConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        networkConnected = info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return networkConnected;
    }
}
