package com.veltetor.downloadprovider.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.veltetor.base.util.NetworkUtils2;

/**
 * The download broadcasts: start or pause one download from its notification, and start the
 * downloads that wait for wifi once the device is on wifi.
 */
public class DownloadReceiver extends BroadcastReceiver {

    static final String ACTION_START = "android.intent.action_START_DOWNLOAD_NOTIFY";
    static final String ACTION_PAUSE = "android.intent.action_PAUSE_DOWNLOAD_NOTIFY";
    static final String EXTRA_ID = "download_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            DownloadManager.getInstance().resume(intent.getLongExtra(EXTRA_ID, -1));
        } else if (ACTION_PAUSE.equals(action)) {
            DownloadManager.getInstance().pause(intent.getLongExtra(EXTRA_ID, -1));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                && NetworkUtils2.isWifi(context)) {
            DownloadManager.getInstance().startWaitingForWifi();
        }
    }
}
