// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityThread;
import android.content.Context;

/** Holds the context the SDK works in. */
public class m {

    private static Context context;

    /** The context given to the SDK, or the running application before any was given. */
    public static Context a() {
        if (context == null) {
            return ActivityThread.currentApplication();
        }
        return context;
    }

    static void a(Context given) {
        if (given != null) {
            context = given.getApplicationContext();
        }
    }
}
