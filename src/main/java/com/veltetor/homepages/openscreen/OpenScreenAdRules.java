package com.veltetor.homepages.openscreen;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.insertscreen.OperationADNetData;
import com.veltetor.homepages.insertscreen.OperationADNetData.RulesBean;

import java.util.Calendar;

/**
 * The cold-start open screen's rules, and the check that the open and insert screens share: the
 * time of the last show and the day's count stay in the preferences.
 */
public class OpenScreenAdRules {
    static final String SHOW_TIME_KEY = "open_screen_ad_show_time";
    static final String COUNT_KEY = "open_screen_business_ad_count";

    /**
     * The rules to keep for the new data: negative values read as none.
     */
    public static RulesBean getRules(OperationADNetData netData) {
        return normalize(netData == null || netData.kaiping == null ? null : netData.kaiping.rules);
    }

    public static RulesBean normalize(RulesBean rules) {
        if (rules != null) {
            rules.interval = Math.max(rules.interval, 0);
            rules.times = Math.max(rules.times, 0);
            rules.bgTime = Math.max(rules.bgTime, 0);
        }
        return rules;
    }

    public static boolean canShow(RulesBean rules) {
        return allows(rules, SHOW_TIME_KEY, COUNT_KEY);
    }

    /**
     * True when the rules let an ad show now. A count of an earlier day is set back to 0 first.
     */
    public static boolean allows(RulesBean rules, String showTimeKey, String countKey) {
        long last = PreferenceUtils.getLong(CompatBrowser.getApplication(), showTimeKey, 0);
        long now = System.currentTimeMillis();
        if (!isSameDay(last, now)) {
            PreferenceUtils.putInt(CompatBrowser.getApplication(), countKey, 0);
        }
        if (rules == null) {
            return true;
        }
        if (rules.interval > 0 && now - last < rules.interval * 1000L) {
            return false;
        }
        int count = PreferenceUtils.getInt(CompatBrowser.getApplication(), countKey, 0);
        return rules.times <= 0 || count < rules.times;
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
