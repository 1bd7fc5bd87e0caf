package com.veltetor.base.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltetor.base.util.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporter2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LogUtil.setEnabled(false);
    }

    private static int counted(String eventId) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            if (item.msg.equals(eventId) || item.msg.startsWith(eventId + " ")) n++;
        }
        return n;
    }

    @Test
    public void nothingIsCountedBeforeConsentAndEachEventAfterIt() {
        LogUtil.setEnabled(true);
        StatConfig notAgreed = new StatConfig();
        notAgreed.reportDisabled = true;
        StatisticsReporter2.init(context, notAgreed);
        StatisticsReporter2.onEvent("homepage_enter");
        assertTrue(ShadowLog.getLogsForTag("Statistics").isEmpty());

        StatisticsReporter2.init(context, new StatConfig());
        StatisticsReporter2.reportEvents("event_confirm_update_new", "setting_update_click");
        StatisticsReporter2.onJoinedEvent("type_pullrefresh_", "novel_zhuishu");
        StatisticsReporter.report(PropEvent.ofEventId("click").type("scan").position("album"));

        assertEquals(1, counted("event_confirm_update_new"));
        assertEquals(1, counted("setting_update_click"));
        assertEquals(1, counted("type_pullrefresh_novel_zhuishu"));
        assertEquals(1, counted("click_scan_album"));
    }
}
