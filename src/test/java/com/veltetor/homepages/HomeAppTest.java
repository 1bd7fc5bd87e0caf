package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.provider.BrowserProvider2;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.search.BrowserUrlEnterFragment;
import com.veltetor.services.ServiceManager;
import com.veltetor.view.NavigationBarHome;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home page from the program's start: its bottom bar, hot words, open screen, and the mine page with the tab switcher; the server's answers come from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAppTest {
    static final String SERVER_TABS = "{\"bottombar\":{\"version\":\"9\",\"data\":["
            + "{\"jumpType\":2,\"channelType\":\"toutiao\",\"text\":\"news\"},"
            + "{\"jumpType\":12,\"text\":\"mine\"}]}}";
    private final HomeHost host = new HomeHost();

    @After
    public void tearDown() throws Exception {
        host.server.shutdown();
    }

    @Test
    public void theBottomBarShowsTheDefaultTabsSwitchesThemAndTakesTheServersLayoutOnTheNextStart() throws Exception {
        host.answers.put("/apiHomepage/index", SERVER_TABS);
        BrowserActivity browser = host.startBrowser();
        // DefaultConfigs' layout: the weather page is the first tab and comes up first
        assertNotNull(HomeHost.shown(browser, BaseBridgeWebViewFragment.class));
        assertNotNull(AppLaunch.find(browser.getWindow().getDecorView(), "实时天气"));

        host.click("我的");
        assertNotNull(HomeHost.shown(browser, MyMenuWebFragment.class));
        host.click("首页");
        assertNotNull(HomeHost.shown(browser, HomePageFragment.class));

        RulesTestSupport.waitFor(() -> "9".equals(BottomBarManager.getVersion()));
        assertEquals(2, BottomBarManager.getBottomItems().size());
        host.launch(null);
        BrowserActivity again = (BrowserActivity) host.follow();
        assertNotNull(HomeHost.shown(again, HomePageFragment.class));
        assertNotNull(AppLaunch.find(again.getWindow().getDecorView(), "我的"));
        assertNull(AppLaunch.find(again.getWindow().getDecorView(), "实时天气"));
    }

    @Test
    public void hotWordsFromTheServerShowInTheSearchBoxOpenTheSearchPageAndATapOnOneLoadsItsSearch() throws Exception {
        host.answers.put("/searchWord/getSearchWordData", "{\"stat\":1,\"data\":{\"version\":\"5\",\"list\":["
                + "{\"title\":\"alpha\",\"jumpUrl\":\"http://search.test/?q=alpha\"},"
                + "{\"title\":\"beta\",\"jumpUrl\":\"http://search.test/?q=beta\"}]}}");
        BrowserActivity browser = host.startBrowser();
        RulesTestSupport.waitFor(() -> HotWordsManager.getHotWord(0) != null);
        host.click("首页");
        NavigationBarHome box = browser.findViewById(R.id.home_urlbar);
        TextView hint = box.findViewById(R.id.nav_home_hint);
        // the hint turns to the next word each time it is shown
        RulesTestSupport.waitFor(() -> hint.getHint() != null && hint.getHint().toString().matches("alpha|beta"));
        String word = hint.getHint().toString();

        // the search page opens over the home page with the word the box showed (a looping
        // animation of that page never lets the main looper idle: its transaction runs at once)
        box.performClick();
        browser.getSupportFragmentManager().executePendingTransactions();
        Fragment search = browser.getSupportFragmentManager().findFragmentByTag("browser_url_enter_page");
        assertNotNull(search);
        long id = search.getArguments().getLong(BrowserUrlEnterFragment.ARG_HOT_WORD_ID);
        assertEquals(word, HotWordsManager.queryById(id).title);

        // the search page lists the hot words: a tap on one loads its search in the browser
        host.settle();
        AppLaunch.find(search.getView(), "beta").performClick();
        host.settle();
        assertEquals("http://search.test/?q=beta", shadowOf(AppLaunch.webView(browser)).getLastLoadedUrl());
        assertFalse(search.isAdded()); // the search page closed over it
    }

    @Test
    public void theOpenScreenWaitsForTheSplashAdThatNeverFillsThenTheHomePageComesUp() throws Exception {
        BrowserActivity browser = host.startBrowser();
        View openScreen = browser.findViewById(R.id.open_screen_image);
        assertNotNull(openScreen); // the launcher's start laid the open screen over the home page
        assertFalse(openScreen.isShown()); // and took it away when no ad came
        assertTrue(AppLaunch.find(browser.getWindow().getDecorView(), "我的").isShown());
    }

    @Test
    public void theMinePageInThePreloadedWebViewOpensTheTabSwitcherOverTheHomePagesPictureAndLastsAcrossSwitchesAndStarts() throws Exception {
        BrowserActivity browser = host.startBrowser();
        host.click("我的");
        BridgeWebView page = HomeWebviewManager.getInstance().getWebView();
        assertSame(page, AppLaunch.webView(browser)); // the mine page shows in the preloaded web view
        assertEquals(H5UrlConfig.getMyWebUrl(), shadowOf(page).getLastLoadedUrl());

        // the page's multi-window tool opens the switcher: a tab on the home page is added
        IWebViewController tabs = ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        openTabSwitcher(page);
        browser.findViewById(R.id.iv_tab_add).performClick();
        host.settle();
        ITab first = tabs.getCurrentTab();
        // opened again from the mine page, the switcher takes the picture of the tab's home page
        host.click("我的");
        openTabSwitcher(page);
        RulesTestSupport.waitFor(() -> thumbnailStored(first.getId()));
        browser.findViewById(R.id.iv_tab_add).performClick();
        host.settle();
        assertTrue(tabs.getCurrentTab() != first);
        host.click("我的");
        openTabSwitcher(page);
        ViewGroup cards = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.over_view)).getChildAt(0);
        cards.getChildAt(0).performClick(); // back to the first tab
        host.settle();
        assertTrue(tabs.getCurrentTab() == first);
        host.click("我的");
        assertSame(page, AppLaunch.webView(browser));

        // closed and started again in the same process: the mine page is preloaded again
        browser.finish();
        host.settle();
        host.launch(null);
        BrowserActivity again = (BrowserActivity) host.follow();
        host.settle();
        host.click("我的");
        BridgeWebView next = HomeWebviewManager.getInstance().getWebView();
        assertNotNull(next);
        assertSame(next, AppLaunch.webView(again));
        assertEquals(H5UrlConfig.getMyWebUrl(), shadowOf(next).getLastLoadedUrl());
    }

    /** The page's bridge call for its multi-window tool. */
    private void openTabSwitcher(BridgeWebView page) throws Exception {
        String data = new JSONObject().put("method", "jsx_onToolClick").put("params", "{\"toolType\":\"7\"}").toString();
        Object bridge = shadowOf(page).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge,
                new JSONObject().put("handlerName", "jsCallJavaAllInOne").put("data", data).toString());
        host.settle();
    }

    private boolean thumbnailStored(long tabId) {
        try (Cursor cursor = host.app.getContentResolver().query(ContentUris.withAppendedId(
                BrowserProvider2.Thumbnails.CONTENT_URI, tabId), null, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        }
    }
}
