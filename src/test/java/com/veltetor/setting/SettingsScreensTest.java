package com.veltetor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.widget.Switch;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.js.adblock.AdBlockManager2;
import com.veltetor.push.PushManager;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings' sub-screens keep what they change: ad blocking, the browsing traces to clear,
 * the push switch; the about page shows the version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    @Test
    public void adBlockingIsSwitchedOffAndStaysOff() {
        AdsBlockSettingsActivity activity = Robolectric.setupActivity(AdsBlockSettingsActivity.class);
        Switch blockSwitch = (Switch) activity.findViewById(R.id.ads_block_switch);
        assertTrue(blockSwitch.isChecked());
        blockSwitch.performClick();
        assertFalse(AdBlockManager2.isAdBlockEnabled());

        Switch again = (Switch) Robolectric.setupActivity(AdsBlockSettingsActivity.class).findViewById(R.id.ads_block_switch);
        assertFalse(again.isChecked());
    }

    @Test
    public void clearingBrowsingTracesRemovesTheCookiesThatAreTicked() throws Exception {
        final CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("http://news.example.com", "sid=1");
        final BrowsingTracesSettingsActivity activity = Robolectric.setupActivity(BrowsingTracesSettingsActivity.class);

        activity.findViewById(R.id.wipe_confirm).performClick();
        RulesTestSupport.waitFor(activity::isFinishing);
        assertNull(cookies.getCookie("http://news.example.com"));
    }

    @Test
    public void thePushSwitchIsKept() {
        PushManager.init(RuntimeEnvironment.getApplication());
        MessageManagerActivity activity = Robolectric.setupActivity(MessageManagerActivity.class);
        activity.findViewById(R.id.news_push_bar).performClick();

        Switch again = (Switch) Robolectric.setupActivity(MessageManagerActivity.class).findViewById(R.id.news_push_notify_checkbox);
        assertFalse(again.isChecked());
    }

    @Test
    public void programmedAdvertisingIsSwitchedAndKept() {
        ProgrammedAdvertisingActivity activity = Robolectric.setupActivity(ProgrammedAdvertisingActivity.class);
        activity.findViewById(R.id.ll_programmed_advertising_bar).performClick();

        Switch again = (Switch) Robolectric.setupActivity(ProgrammedAdvertisingActivity.class).findViewById(R.id.programmed_advertising_checkbox);
        assertTrue(again.isChecked());
    }

    @Test
    public void withNoDefaultBrowserTheScreenOffersToSetOne() {
        DefaultBrowserSettingsActivity activity = Robolectric.setupActivity(DefaultBrowserSettingsActivity.class);
        TextView label = (TextView) activity.findViewById(R.id.default_browser_action_label);
        assertEquals(activity.getString(R.string.set_default_browser), label.getText().toString());
    }

    @Test
    public void theAboutPageShowsTheVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        TextView version = (TextView) activity.findViewById(R.id.about_version);
        assertEquals(activity.getString(R.string.about_version, AppInfoUtils.getVersionName(activity)), version.getText().toString());
    }
}
