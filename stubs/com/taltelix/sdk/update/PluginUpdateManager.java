// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.update;

import android.app.Application;

/** Checks the update server for a newer plugin. There is no such server here. */
public class PluginUpdateManager {

    private final Application application;
    private final String pluginName;

    public PluginUpdateManager(Application application, String pluginName) {
        this.application = application;
        this.pluginName = pluginName;
    }

    /** No update server can be reached, so no newer plugin is found and nothing is downloaded. */
    public void start() {
    }
}
