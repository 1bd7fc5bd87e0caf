package com.veltetor.js.adblock;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The versions of the three ad block rule files (abp rules, extra rules, white domains) that
 * CloudRuleManager last downloaded; "0" before the first download.
 */
public class AdBlockRuleVersions {

    private static final String KEY_ABP_RULE_VERSION = "abp_rule_version";
    private static final String KEY_EX_RULE_VERSION = "ex_rule_version";
    private static final String KEY_WHITE_LIST_VERSION = "white_list_version";
    private static final String DEFAULT_VERSION = "0";

    public static String getAbpRuleVersion() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_ABP_RULE_VERSION, DEFAULT_VERSION);
    }

    public static void setAbpRuleVersion(String version) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_ABP_RULE_VERSION, version);
    }

    public static String getExRuleVersion() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_EX_RULE_VERSION, DEFAULT_VERSION);
    }

    public static void setExRuleVersion(String version) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_EX_RULE_VERSION, version);
    }

    public static String getWhiteListVersion() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_WHITE_LIST_VERSION, DEFAULT_VERSION);
    }

    public static void setWhiteListVersion(String version) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_WHITE_LIST_VERSION, version);
    }
}
