package com.veltetor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.uimatrix.ColorMartrixManager;
import com.veltetor.webframe.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Settings, opened from the page menu: each switch and choice is stored and reaches the browser
 * (the open page's font size and user agent, the volume keys paging), the sub-screens open, the
 * update check sends the app's version and the server's answer of a newer one shows the update
 * banner, which downloads it, and reset brings the defaults back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAppTest {
    private static final String APK = "http://update.example.com/browser.apk";

    /** Taps the view with this id in whichever window (the screen or a dialog over it) shows it. */
    @Test
    public void eachSettingIsStoredAndTakesEffectAndResetRestoresTheDefaults() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                return new MockResponse().setBody(request.getPath().startsWith("/api/checkUpdate.php")
                        ? "{\"code\":200,\"data\":{\"versionCode\":130400,\"versionName\":\"13.4.0\",\"downloadUrl\":\"" + APK + "\"}}" : "{}");
            }
        });
        server.start();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(server.url("/news").toString())));
        BrowserActivity browser = (BrowserActivity) host.follow();
        WebSettings page = AppLaunch.webView(browser).getSettings();
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.settle();
        browser.findViewById(R.id.menu_settings).performClick();
        int updateChecks = count(asked, "/api/checkUpdate.php");
        SettingsActivity settings = (SettingsActivity) host.follow();
        RulesTestSupport.waitFor(() -> count(asked, "/api/checkUpdate.php") > updateChecks);
        host.settle();
        assertTrue(asked.toString(), asked.toString().contains("versionCode=130300"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);

        assertTrue(host.click(R.id.font_size_bar));
        assertTrue(host.click(R.id.fontsize_big));
        assertEquals(WebTextSize.FONT_SIZE_BIG, BrowserSettings.getFontSize());
        assertEquals(125, page.getTextZoom());
        assertTrue(host.click(R.id.user_agent_bar));
        assertTrue(host.click(R.id.ua_pc_bar));
        assertEquals("2", prefs.getString("Browser_UA", "0"));
        assertTrue(page.getUserAgentString().contains("X11"));
        assertTrue(host.click(R.id.screen_orientation_toggle));
        assertTrue(host.click(R.id.landscape_mode_bar));
        assertEquals("2", prefs.getString("RotateScreenSwitch", "0"));
        assertTrue(host.click(R.id.eye_safe_bar));
        assertTrue(ColorMartrixManager.getInstance().isEyeSafeEnabled());
        assertTrue(host.click(R.id.volume_keys_for_paging_bar));
        assertTrue(prefs.getBoolean("GeneralVolumeKeysBehaviour", false));
        assertTrue(host.click(R.id.quick_exit_bar));
        assertFalse(prefs.getBoolean("QuickExit", true));
        assertTrue(host.click(R.id.clipboard_bar));
        assertFalse(prefs.getBoolean(SettingsActivity.CLIPBOARD_DISPLAY_PREF, true));
        assertTrue(host.click(R.id.support_page_slide_bar));
        assertTrue(prefs.getBoolean("scroll_switch", false));
        assertTrue(host.click(R.id.recover_toggle_bar));
        assertFalse(prefs.getBoolean("recovery_app", true));

        assertTrue(host.click(R.id.update_layout));
        RulesTestSupport.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        assertEquals(APK, shadowOf(host.app).getNextStartedActivity().getDataString());

        int[] bars = {R.id.block_ads_bar, R.id.advanced_settings_bar,
                R.id.clear_cache_bar, R.id.message_manager_bar, R.id.about_bar};
        Class<?>[] screens = {AdsBlockSettingsActivity.class, AdvancedSettingsActivity.class,
                BrowsingTracesSettingsActivity.class, MessageManagerActivity.class, AboutActivity.class};
        for (int i = 0; i < bars.length; i++) {
            assertTrue(host.click(bars[i]));
            Activity screen = host.follow();
            assertEquals(screens[i], screen.getClass());
            if (screen instanceof AboutActivity) {
                assertTrue(AppLaunch.texts().contains(host.app.getString(R.string.about_version, "13.3.0")));
            }
            screen.finish();
            host.settle();
        }

        settings.finish();
        host.settle();
        assertTrue(browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.settle();
        browser.findViewById(R.id.menu_settings).performClick();
        host.follow();
        assertTrue(host.click(R.id.settings_reset_bar));
        assertTrue(host.click(host.app.getString(R.string.restore_text)));
        assertEquals(0, BrowserSettings.getFontSize());
        assertEquals("0", prefs.getString("Browser_UA", "0"));
        assertEquals(100, page.getTextZoom());
        assertFalse(String.valueOf(page.getUserAgentString()).contains("X11"));
        assertEquals("0", prefs.getString("RotateScreenSwitch", "0"));
        assertFalse(prefs.getBoolean("GeneralVolumeKeysBehaviour", true));
        assertTrue(prefs.getBoolean("QuickExit", false));
        assertTrue(prefs.getBoolean("recovery_app", false));
        server.shutdown();
    }

    private static int count(List<String> paths, String prefix) {
        int n = 0;
        for (String path : paths) {
            if (path.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
