// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.helper;

import com.taltelix.common.utils.PlanetSPUtil;

/** Remembers the version of the plugin last loaded. */
public class PluginVersionHelper {

    private static final String KEY_VERSION_CODE = "plugin_version_code";
    private static final String KEY_VERSION_NAME = "plugin_version_name";
    private static final String KEY_PACKAGE_NAME = "plugin_package_name";

    public static void savePluginInfo(int versionCode, String versionName, String packageName) {
        PlanetSPUtil.putValue(KEY_VERSION_CODE, String.valueOf(versionCode));
        PlanetSPUtil.putValue(KEY_VERSION_NAME, versionName);
        PlanetSPUtil.putValue(KEY_PACKAGE_NAME, packageName);
    }

    /** The version name saved, or defValue when none was. */
    public static String getUserVersion(String defValue) {
        String value = PlanetSPUtil.getValue(KEY_VERSION_NAME);
        return value == null ? defValue : value;
    }

    /** The version code saved, or defValue when none was. */
    public static int getVersionCode(int defValue) {
        String value = PlanetSPUtil.getValue(KEY_VERSION_CODE);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
