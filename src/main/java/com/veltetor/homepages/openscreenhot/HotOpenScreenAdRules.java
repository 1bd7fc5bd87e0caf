package com.veltetor.homepages.openscreenhot;

import com.veltetor.homepages.insertscreen.OperationADNetData;
import com.veltetor.homepages.insertscreen.OperationADNetData.RulesBean;
import com.veltetor.homepages.openscreen.OpenScreenAdRules;

/**
 * The hot-start open screen's rules: asked again only after the app stayed long enough in the
 * background, and as the interval and the day's count allow.
 */
public class HotOpenScreenAdRules {
    static final String SHOW_TIME_KEY = "hot_open_screen_ad_show_time";
    static final String COUNT_KEY = "hot_open_screen_ad_count";

    public static RulesBean getRules(OperationADNetData netData) {
        return OpenScreenAdRules.normalize(netData == null || netData.kaipingHot == null ? null : netData.kaipingHot.rules);
    }

    /**
     * @param backgroundMillis how long the app was in the background
     */
    public static boolean canShow(RulesBean rules, long backgroundMillis) {
        if (rules != null && backgroundMillis < rules.bgTime * 1000L) {
            return false;
        }
        return OpenScreenAdRules.allows(rules, SHOW_TIME_KEY, COUNT_KEY);
    }
}
