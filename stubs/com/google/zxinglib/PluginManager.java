// Stand-in for the QR-scanner plugin, which no registry serves: only the members the browser calls. There is no camera here, so a scan is cancelled.
package com.google.zxinglib;

import android.app.Activity;
import android.content.Context;

/** Starts the scanner in a container of the activity. */
public class PluginManager {

    public PluginManager(Context context) {
    }

    /**
     * Without a camera nothing can be scanned: the scan is cancelled, the activity finishes with
     * RESULT_CANCELED. The settings the camera view would use are not read.
     */
    public void startScan(Activity activity, int containerId, Object scanSetting) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
