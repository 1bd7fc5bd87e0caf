// Stand-in for the news plugin SDK's outside parts, which no registry serves: only the members its
// callers use. No plugin APK can be had, so no plugin ever loads here.
package com.teltetec.pluginsdk.plugin;

import android.app.ActivityThread;
import android.content.Context;

/** The host side of the plugin SDK. */
public class PluginHost {

    private static final PluginHost INSTANCE = new PluginHost();

    public static PluginHost getInstance() {
        return INSTANCE;
    }

    /** The host application. */
    public Context getContext() {
        return ActivityThread.currentApplication();
    }
}
