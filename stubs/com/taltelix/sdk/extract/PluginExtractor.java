// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk.extract;

import android.content.Context;

import java.io.File;

/** Extracts a plugin packed into the host's installed package. */
public class PluginExtractor {

    public static String prefix = "plugin_";
    public static String suffix = ".jar";

    /** No plugin is packed into this build, so there is nothing to extract. */
    public static boolean canExtract(Context context, String pluginName) {
        return false;
    }

    public static int getVersion(String prefix, Context context, String pluginName) {
        return 0;
    }

    public static String getMd5(String pluginName, Context context, String fileName, int version) {
        return "";
    }

    /** Returns the extracted file's path, or "" when nothing was extracted. */
    public static String extract(String pluginName, Context context, String fileName, String md5, File target) {
        return "";
    }
}
