// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.report;

import android.content.Context;

import com.taltelix.common.utils.Logger;

/** Reports the plugin SDK's errors; with no report server here they go to the log. */
public class ErrorReporter {

    public static void report(Context context, Throwable throwable) {
        Logger.e("PlanetSdk", "plugin sdk error", throwable);
    }
}
