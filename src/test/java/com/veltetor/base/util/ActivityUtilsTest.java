package com.veltetor.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void aSecondTapWithinHalfASecondIsDroppedAndALaterOnePasses() {
        SystemClock.sleep(1000);
        assertFalse(ActivityUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(ActivityUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertFalse(ActivityUtils.isFastClick());
    }
}
