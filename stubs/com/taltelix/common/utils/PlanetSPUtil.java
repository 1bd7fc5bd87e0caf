// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltelix.sdk.PlanetManager;

/** The plugin SDK's preferences, kept in the host application. */
public class PlanetSPUtil {

    private static final String FILE = "planet_sdk";

    private static SharedPreferences preferences() {
        Context host = PlanetManager.getInstance().getHostApplication();
        return host == null ? null : host.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The value, or null when there is none or the SDK has no host yet. */
    public static String getValue(String key) {
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static void putValue(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
