package com.veltetor.js.appwhite;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The version of the app jump white list ("newjumpapp_list") last downloaded; "0" before.
 */
public class AppWhiteRuleVersions {

    private static final String KEY_VERSION = "app_white_rule_version";

    public static String getVersion() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_VERSION, "0");
    }

    public static void setVersion(String version) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_VERSION, version);
    }
}
