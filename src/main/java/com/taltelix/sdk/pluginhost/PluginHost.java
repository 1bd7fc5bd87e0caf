package com.taltelix.sdk.pluginhost;

import com.taltelix.sdk.pluginhost.activity.PluginActivity;

import java.util.HashMap;

/**
 * The plugins the loader has loaded, by package name. The host's plugin activity slots belong to
 * the plugin loaded last.
 */
public class PluginHost {
    private static final HashMap<String, PluginInfo> plugins = new HashMap<>();
    private static String boundPlugin;

    public static synchronized void onLoadPluginCompile(String pluginName, PluginInfo pluginInfo) {
        plugins.put(pluginName, pluginInfo);
        boundPlugin = pluginName;
    }

    public static synchronized PluginInfo getPlugin(String pluginName) {
        return plugins.get(pluginName);
    }

    /** The plugin whose screens the host activity class shows, or null. */
    public static synchronized String getBindPluginForClass(Class<?> hostClass) {
        if (hostClass == null || !PluginActivity.class.isAssignableFrom(hostClass)) {
            return null;
        }
        return boundPlugin;
    }
}
