package com.veltetor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltetor.rules.RulesTestSupport;
import com.veltetor.webframe.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The settings hint: a new version lights it and tells the observers (settings, mine page); the
 * update banner once shown puts it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Test
    public void aNewVersionLightsTheSettingsHintUntilTheBannerShows() {
        RulesTestSupport.setApplication();
        final List<Object> told = new ArrayList<>();
        AppUpdateManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                told.add(arg);
            }
        });

        AppUpdateManager.getInstance().onNewVersion();
        assertTrue(BrowserSettings.getInstance().isSettingHint());

        AppUpdateManager.getInstance().onBannerShown();
        assertFalse(BrowserSettings.getInstance().isSettingHint());
        assertEquals(2, told.size());
        AppUpdateManager.release();
    }
}
