// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common.bean;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/** The context the plugin runs in: the host's, with the plugin's classes and resources. */
public class PluginContext extends ContextWrapper {

    private final ClassLoader classLoader;
    private final Resources resources;
    private PluginApplication pluginApplication;

    public PluginContext(Context base, ClassLoader classLoader, Resources resources) {
        super(base);
        this.classLoader = classLoader;
        this.resources = resources;
    }

    public void setPluginApplication(PluginApplication pluginApplication) {
        this.pluginApplication = pluginApplication;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Context getApplicationContext() {
        return pluginApplication != null ? pluginApplication : super.getApplicationContext();
    }
}
