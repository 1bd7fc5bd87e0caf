package com.veltetor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.browser.BrowserContract;
import com.veltetor.homepages.weather.WeatherPresenter;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.services.ServiceManager;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.IWebService;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

/** The menu's jobs and the modes it switches, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsAppTest {

    private AppLaunch host;
    private BrowserActivity browser;

    private BrowserActivity startOnAPage() throws Exception {
        ReflectionHelpers.setStaticField(ActivityUtils.class, "sLastClickTime", 0L); // a fresh process's tap guard
        AppLaunch.routeTo(new MockWebServer());
        host = new AppLaunch();
        browser = host.startBrowser();
        ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class)
                .showWeb("http://news.example/a.html", 0);
        host.settle();
        return browser;
    }

    private static IWebViewController controller() {
        return ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
    }

    /** Opens the web bottom bar's menu and taps the button. */
    private void menu(int button) {
        browser.findViewById(R.id.web_nav_menu).performClick();
        host.settle();
        browser.findViewById(button).performClick();
        host.settle();
    }

    private String nextActivity() {
        Intent next = shadowOf(host.app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void everyMenuButtonReachesTheBodyThatDoesItsAction() throws Exception {
        startOnAPage();
        IWebService web = ServiceManager.getInstance().getService("BrowserActivity_web_controller", IWebService.class);

        menu(R.id.menu_bookmarks);
        assertEquals("com.veltetor.browser.bookmark.HistoryAndFavoriteActivity", nextActivity());
        menu(R.id.menu_downloads);
        assertEquals("com.veltetor.download.ui.DownLoadPagerActivity", nextActivity());
        menu(R.id.menu_settings);
        assertEquals("com.veltetor.setting.SettingsActivity", nextActivity());
        menu(R.id.menu_add_favorite);
        assertTrue(web.dismissAddSelect());
        menu(R.id.menu_share);
        assertTrue(web.dismissSharePop());
        menu(R.id.menu_clear_data);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wipe_confirm).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // the menu's ad slot has a picture: the ad loads beside the avatar, which stays
        WeatherPresenter.adData = JSON.parseObject("{\"menuAd\":{\"data\":{\"img\":\"http://ads.example/menu.png\"}}}",
                WeatherADNetDataBean.class);
        browser.findViewById(R.id.web_nav_menu).performClick();
        host.settle();
        assertNotNull(((ImageView) browser.findViewById(R.id.menu_avatar)).getDrawable());
        browser.findViewById(R.id.menu_exit).performClick();
        host.settle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theMenuSwitchesNightNoImageNoTraceAndFullScreenModes() throws Exception {
        startOnAPage();
        menu(R.id.menu_night_mode);
        host.click(browser.getString(R.string.menu_night_mode));
        assertTrue(BrowserSettings.getInstance().isNightMode());
        menu(R.id.menu_night_mode);
        host.click(browser.getString(R.string.night_change_day));
        assertFalse(BrowserSettings.getInstance().isNightMode());

        menu(R.id.menu_no_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_image_on).performClick();
        assertTrue(BrowserSettings.isNoImageMode());
        menu(R.id.menu_no_image); // a second tap turns it off
        assertFalse(BrowserSettings.isNoImageMode());

        menu(R.id.menu_no_trace);
        assertTrue(BrowserSettings.getInstance().isNoTraceBrowse());
        menu(R.id.menu_no_trace);
        assertFalse(BrowserSettings.getInstance().isNoTraceBrowse());

        menu(R.id.menu_full_screen);
        assertTrue(BrowserSettings.getInstance().isFullscreenMode());
        menu(R.id.menu_full_screen);
        assertFalse(BrowserSettings.getInstance().isFullscreenMode());
    }
    private int visits() {
        Cursor cursor = host.app.getContentResolver().query(BrowserContract.HistoryTable.HISTORY_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void clearingBrowsingDataAsksThenWipesHistoryAndCookies() throws Exception {
        startOnAPage();
        WebView web = controller().getCurrentTab().getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News A"); // the page names itself: a visit
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visits() == 1;
            }
        });
        CookieManager.getInstance().setCookie("http://news.example/", "a=1");

        menu(R.id.menu_clear_data);
        ShadowDialog.getLatestDialog().findViewById(R.id.wipe_confirm).performClick();
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visits() == 0;
            }
        });
        assertFalse(CookieManager.getInstance().hasCookies());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
