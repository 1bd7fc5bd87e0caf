/*
 * Gives static get, put and remove access to one SharedPreferences file named plugin_sdk, opened
 * in private mode through the host's context. Every accessor goes through getPreferences, so the
 * first call needs PluginHost to already supply a context.
 */
package com.teltetec.pluginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetec.pluginsdk.plugin.PluginHost;

/**
 * 对外提供的 preference 封装 类库
 *
 */
public class PreferenceUtils {
    public static volatile SharedPreferences sharedPreferences = null;

    public static SharedPreferences getPreferences() {
        // Double-checked locking: the volatile field lets other threads see the instance once it
        // is set, and the second check stops two threads from opening it twice.
        if (sharedPreferences == null) {
            synchronized (PreferenceUtils.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = PluginHost.getInstance().getContext().getSharedPreferences("plugin_sdk", Context.MODE_PRIVATE);
                }
            }
        }

        return sharedPreferences;
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
