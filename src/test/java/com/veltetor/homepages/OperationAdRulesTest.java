package com.veltetor.homepages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.insertscreen.InsertScreenAdRules;
import com.veltetor.homepages.insertscreen.OperationADNetData.RulesBean;
import com.veltetor.homepages.openscreen.OpenScreenAdRules;
import com.veltetor.homepages.openscreenhot.HotOpenScreenAdRules;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperationAdRulesTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    private static RulesBean rules(int interval, int times, int bgTime) {
        RulesBean rules = new RulesBean();
        rules.interval = interval;
        rules.times = times;
        rules.bgTime = bgTime;
        return rules;
    }

    /** As InsertScreenAd records a show. */
    private static void recordInsertShow(long time) {
        PreferenceUtils.put(CompatBrowser.getApplication(), "insert_screen_ad_show_time", time);
        int count = PreferenceUtils.get(CompatBrowser.getApplication(), "insert_screen_own_ad_count", 0) + 1;
        PreferenceUtils.put(CompatBrowser.getApplication(), "insert_screen_own_ad_count", count);
    }

    @Test
    public void insertScreenWaitsTheIntervalAndStopsAtTheDaysCount() {
        InsertScreenAdRules insert = InsertScreenAdRules.getInstance();
        assertTrue(insert.canShow(rules(600, 2, 0)));
        recordInsertShow(System.currentTimeMillis());
        assertFalse("within the interval", insert.canShow(rules(600, 2, 0)));
        assertTrue(insert.canShow(rules(0, 2, 0)));
        recordInsertShow(System.currentTimeMillis());
        assertFalse("the day's count is used up", insert.canShow(rules(0, 2, 0)));
    }

    @Test
    public void aNewDayStartsTheCountAgain() {
        recordInsertShow(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        recordInsertShow(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(InsertScreenAdRules.getInstance().canShow(rules(0, 2, 0)));
        assertTrue(PreferenceUtils.getInt(CompatBrowser.getApplication(), "insert_screen_own_ad_count", -1) == 0);
    }

    @Test
    public void hotStartNeedsTheBackgroundTimeAndKeepsItsOwnCount() {
        RulesBean hot = rules(0, 1, 30);
        assertFalse(HotOpenScreenAdRules.canShow(hot, 10 * 1000L));
        assertTrue(HotOpenScreenAdRules.canShow(hot, 31 * 1000L));
        // a cold-start show does not count against the hot one
        PreferenceUtils.putLong(CompatBrowser.getApplication(), "open_screen_ad_show_time", System.currentTimeMillis());
        PreferenceUtils.putInt(CompatBrowser.getApplication(), "open_screen_business_ad_count", 5);
        assertFalse(OpenScreenAdRules.canShow(rules(0, 5, 0)));
        assertTrue(HotOpenScreenAdRules.canShow(hot, 31 * 1000L));
    }
}
