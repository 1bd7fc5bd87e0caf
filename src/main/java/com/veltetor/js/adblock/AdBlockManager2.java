package com.veltetor.js.adblock;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The ad block settings and counters: whether blocking is on, whether the count badge is shown,
 * the block counts ("single_calculate" for the current page, "all_calculate" in total) and the
 * rule versions sent to the server.
 */
public class AdBlockManager2 {

    private static final String KEY_ADBLOCK_ENABLED = "adblock_enabled";
    private static final String KEY_BADGE_ENABLED = "adblock_badge_enabled";
    private static final String KEY_BADGE_SHOWN = "adblock_badge_shown";
    private static final String KEY_COUNT_PREFIX = "adblock_count_";

    public static boolean isAdBlockEnabled() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_ADBLOCK_ENABLED, true);
    }

    public static void setAdBlockEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_ADBLOCK_ENABLED, enabled);
    }

    /**
     * Whether the count of blocked ads is shown after a page loads.
     */
    public static boolean isBadgeEnabled() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_BADGE_ENABLED, true);
    }

    /**
     * The tips bubble about blocked ads is shown once: after markBadgeShown it stays hidden.
     */
    public static boolean isBadgeHidden() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_BADGE_SHOWN, false);
    }

    public static void markBadgeShown() {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_BADGE_SHOWN, true);
    }

    public static synchronized int getMatchCount(String key) {
        return PreferenceUtils.getInt(CompatBrowser.getApplication(), KEY_COUNT_PREFIX + key, 0);
    }

    public static synchronized void saveCount(int count, String key) {
        PreferenceUtils.putInt(CompatBrowser.getApplication(), KEY_COUNT_PREFIX + key, count);
    }

    public static synchronized void clearCount(String key) {
        saveCount(0, key);
    }

    /**
     * Adds count to both the page's and the total count.
     */
    public static synchronized void addCount(int count) {
        saveCount(getMatchCount("single_calculate") + count, "single_calculate");
        saveCount(getMatchCount("all_calculate") + count, "all_calculate");
    }

    public static String getAbpRulesVersion() {
        return AdBlockRuleVersions.getAbpRuleVersion();
    }

    public static String getExRulesVersion() {
        return AdBlockRuleVersions.getExRuleVersion();
    }

    public static String getWhitelistVersion() {
        return AdBlockRuleVersions.getWhiteListVersion();
    }
}
