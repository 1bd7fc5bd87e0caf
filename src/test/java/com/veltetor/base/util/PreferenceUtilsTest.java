package com.veltetor.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void putKeepsTheValuesTypeAndGetReadsItAsTheDefaultsType() {
        // The insert-screen ad counts its showings this way: get(..., 0) + 1, then put.
        int count = PreferenceUtils.get(context, "insert_screen_own_ad_count", 0) + 1;
        PreferenceUtils.put(context, "insert_screen_own_ad_count", count);
        PreferenceUtils.put(context, "insert_screen_ad_show_time", 1700000000000L);

        assertEquals(2, PreferenceUtils.get(context, "insert_screen_own_ad_count", 0) + 1);
        assertEquals(1700000000000L, PreferenceUtils.getLong(context, "insert_screen_ad_show_time", 0L));
        assertEquals("", PreferenceUtils.get(context, "ad_insert_version", ""));

        PreferenceUtils.put(context, "insert_screen_ad_show_time", null);
        assertFalse(PreferenceUtils.contains(context, "insert_screen_ad_show_time"));
    }
}
