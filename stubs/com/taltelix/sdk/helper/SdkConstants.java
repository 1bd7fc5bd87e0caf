// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.helper;

/** Constants of the plugin SDK. */
public class SdkConstants {

    /** Keys of the SDK's preferences. */
    public static class SpKeys {
        /** The update config of a downloaded plugin, as JSON. */
        public static final String PLUGIN_UPDATE_INFO = "plugin_update_info";
    }
}
