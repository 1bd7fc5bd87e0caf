package com.veltetor.starunion.adswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.veltetor.rules.RulesTestSupport;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's switch data decides whether tasks, rewards and their guides run.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSwitchManagerTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    @Test
    public void switchDataFromTheServerTurnsTasksAndGuidesOnAndOff() throws Exception {
        StarSwitchManager.getInstance().saveSwitchBean(null);
        assertFalse(AdSwitchManager.isSwitchEnabled());
        assertFalse(AdSwitchManager.isStarUnionEnabled());

        StarSwitchBean on = JSON.parseObject("{\"stat\":1,\"data\":{\"masterSwitch\":{\"status\":1},"
                + "\"loginGuideSwitch\":{\"status\":1,\"searchNum\":3,\"searchFloatViewUrl\":\"https://h/s.png\"},"
                + "\"floatWindowSwitch\":{\"status\":1,\"delayDay\":7,\"jumpUrl\":\"https://h/r\"}}}",
                StarSwitchBean.class);
        StarSwitchManager.getInstance().saveSwitchBean(on);
        assertTrue(AdSwitchManager.isSwitchEnabled());
        assertTrue(AdSwitchManager.isStarUnionEnabled());
        assertTrue(AdSwitchManager.isLoginGuideEnabled());
        assertEquals(3, AdSwitchManager.getLoginGuideSwitch().searchNum);
        assertEquals("https://h/r", AdSwitchManager.getFloatWindowSwitch().jumpUrl);
        // kept for the next start
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                StarSwitchBean cached = StarSwitchManager.getInstance().parseCachedBean();
                return cached != null && cached.data.masterSwitch.status == 1;
            }
        });

        StarSwitchBean off = JSON.parseObject("{\"stat\":1,\"data\":{\"masterSwitch\":{\"status\":0},"
                + "\"loginGuideSwitch\":{\"status\":1}}}", StarSwitchBean.class);
        StarSwitchManager.getInstance().saveSwitchBean(off);
        assertFalse(AdSwitchManager.isSwitchEnabled());
        assertFalse(AdSwitchManager.isLoginGuideEnabled());
    }
}
