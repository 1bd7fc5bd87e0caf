package com.veltetor.starunion.integralgold;

import android.content.Context;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * What the hourly gold coin's ad keeps: the ad ids and the most showings a day that the last
 * reward gave, and how often it showed on which day.
 */
class RewardGoldPrefs {

    private static final String KEY_MAIN_ID = "reward_gold_ad_main_id";
    private static final String KEY_SUB_ID = "reward_gold_ad_sub_id";
    private static final String KEY_MAX_SHOW_COUNT = "reward_gold_ad_max_show_count";
    private static final String KEY_LAST_SHOW_DATE = "reward_gold_ad_last_show_date";
    private static final String KEY_SHOW_COUNT = "reward_gold_ad_show_count";

    private static Context context() {
        return CompatBrowser.getApplication();
    }

    static String getMainId() {
        return PreferenceUtils.getString(context(), KEY_MAIN_ID, "");
    }

    static String getSubId() {
        return PreferenceUtils.getString(context(), KEY_SUB_ID, "");
    }

    /** The server's number, or RewardGoldAdController.MAX_SHOW_COUNT when it gave none. */
    static int getMaxShowCount() {
        return PreferenceUtils.getInt(context(), KEY_MAX_SHOW_COUNT, RewardGoldAdController.MAX_SHOW_COUNT);
    }

    static String getLastShowDate() {
        return PreferenceUtils.getString(context(), KEY_LAST_SHOW_DATE, "");
    }

    static int getShowCount() {
        return PreferenceUtils.getInt(context(), KEY_SHOW_COUNT, 0);
    }

    static void saveShowCount(String date, int count) {
        PreferenceUtils.putString(context(), KEY_LAST_SHOW_DATE, date);
        PreferenceUtils.putInt(context(), KEY_SHOW_COUNT, count);
    }

    static void saveAdConfig(String mainId, String subId, int maxShowCount) {
        PreferenceUtils.putString(context(), KEY_MAIN_ID, mainId == null ? "" : mainId);
        PreferenceUtils.putString(context(), KEY_SUB_ID, subId == null ? "" : subId);
        PreferenceUtils.putInt(context(), KEY_MAX_SHOW_COUNT, maxShowCount);
    }

    static void clearAdConfig() {
        PreferenceUtils.remove(context(), KEY_MAIN_ID);
        PreferenceUtils.remove(context(), KEY_SUB_ID);
        PreferenceUtils.remove(context(), KEY_MAX_SHOW_COUNT);
    }
}
