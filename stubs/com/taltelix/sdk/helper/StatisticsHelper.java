// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.taltelix.common.PlanetStatisticsListener;
import com.taltelix.sdk.PlanetManager;
import com.taltelix.sdk.report.ErrorReporter;

/** Hands the plugin SDK's statistics events to the host's listener. */
public class StatisticsHelper {

    /** Events with no name are dropped. */
    public static void onEvent(Context context, String event) {
        PlanetStatisticsListener listener = PlanetManager.getInstance().getStatisticsListener();
        if (listener != null && !TextUtils.isEmpty(event)) {
            listener.onEvent(context, event);
        }
    }

    public static void reportException(Context context, Throwable throwable) {
        ErrorReporter.report(context, throwable);
    }
}
