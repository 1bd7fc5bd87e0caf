package com.veltetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.compats.CompatBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultBrowserUtilsTest {

    private final List<Integer> posted = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(msg.what);
            }
        };
    }

    @Test
    public void theTooltipIsDueOnTheThirdLaunchOfTheMonthOnly() {
        for (int launch = 1; launch <= 4; launch++) {
            DefaultBrowserUtils.updateLaunchStats();
            assertEquals(launch == 3, DefaultBrowserUtils.isLaunchCountReachedThisMonth());
        }
    }

    @Test
    public void thirdLauncherStartShowsTheTooltipUnlessAdInterceptionIsOff() throws Exception {
        DefaultBrowserUtils.updateLaunchStats();
        DefaultBrowserUtils.updateLaunchStats();
        InterceptAdPrefs.disableState();
        try {
            launchAndWait(3);
            assertFalse(posted.contains(1));
        } finally {
            InterceptAdPrefs.enableState();
        }

        PreferenceUtils.putInt(CompatBrowser.getApplication(), "launch_counter_per_month", 2);
        launchAndWait(3);
        assertTrue(posted.contains(1));
        assertTrue(DefaultBrowserUtils.isTooltipShown());
    }

    /** A launcher start, then waits until its background check has counted the launch and ran. */
    private void launchAndWait(int expectedCount) throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        DefaultBrowserUtils.scheduleDefaultBrowserTooltip(launcher, handler);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !posted.contains(1)
                && PreferenceUtils.getInt(CompatBrowser.getApplication(), "launch_counter_per_month", 0) != expectedCount) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
