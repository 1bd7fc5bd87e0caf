package com.veltetor.homepages.insertscreen;

import com.veltetor.homepages.insertscreen.OperationADNetData.RulesBean;
import com.veltetor.homepages.openscreen.OpenScreenAdRules;

/**
 * The insert screen's rules; InsertScreenAd keeps the time of the last show and the day's count.
 */
public class InsertScreenAdRules {
    private static final InsertScreenAdRules instance = new InsertScreenAdRules();

    public static InsertScreenAdRules getInstance() {
        return instance;
    }

    public RulesBean getRules(OperationADNetData netData) {
        return OpenScreenAdRules.normalize(netData == null || netData.chaping == null ? null : netData.chaping.rules);
    }

    public boolean canShow(RulesBean rules) {
        return OpenScreenAdRules.allows(rules, "insert_screen_ad_show_time", "insert_screen_own_ad_count");
    }
}
