// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common.bean;

import android.app.Application;
import android.content.Context;

/** The plugin's Application, attached to the plugin's context by the loader. */
public class PluginApplication extends Application {

    public void callAttachBaseContext(Context base) {
        attachBaseContext(base);
    }
}
