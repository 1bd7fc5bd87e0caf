package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.search.BrowserUrlEnterFragment;
import com.veltetor.view.NavigationBarHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home page's bottom bar, from the program's start; the server's answers come from a local server. */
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
    public void hotWordsFromTheServerShowInTheSearchBoxAndATapOpensTheWordsSearch() throws Exception {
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
    }

    @Test
    public void theOpenScreenWaitsForTheSplashAdThatNeverFillsThenTheHomePageComesUp() throws Exception {
        BrowserActivity browser = host.startBrowser();
        View openScreen = browser.findViewById(R.id.open_screen_image);
        assertNotNull(openScreen); // the launcher's start laid the open screen over the home page
        assertFalse(openScreen.isShown()); // and took it away when no ad came
        assertTrue(AppLaunch.find(browser.getWindow().getDecorView(), "我的").isShown());
    }
}
