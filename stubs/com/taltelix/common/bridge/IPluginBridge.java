// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common.bridge;

import android.app.Application;

import com.taltelix.common.bean.PluginApplication;
import com.taltelix.common.bean.PluginContext;

/** The plugin's entry, loaded from the plugin APK by name. */
public interface IPluginBridge {

    boolean onCreatePlugin(Application host, int mode, String packageName, PluginContext context,
            PluginApplication application, IHostBridge hostBridge);

    IActivityBridge getActivityBridge(String className);
}
