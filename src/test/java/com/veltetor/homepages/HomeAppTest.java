package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.rules.RulesTestSupport;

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
    private final HomeHost host = new HomeHost();

    @After
    public void tearDown() throws Exception {
        host.server.shutdown();
    }

    @Test
    public void theBottomBarShowsTheDefaultTabsSwitchesThemAndTakesTheServersLayoutOnTheNextStart() throws Exception {
        host.answers.put("/apiHomepage/index", "{\"bottombar\":{\"version\":\"9\",\"data\":["
                + "{\"jumpType\":2,\"channelType\":\"toutiao\",\"text\":\"news\"},"
                + "{\"jumpType\":12,\"text\":\"mine\"}]}}");
        BrowserActivity browser = host.startBrowser();
        // DefaultConfigs' layout: the weather page is the first tab and comes up first
        assertNotNull(HomeHost.shown(browser, BaseBridgeWebViewFragment.class));
        assertNotNull(HomeHost.find(browser.getWindow().getDecorView(), "实时天气"));

        host.tap(browser, "我的");
        assertNotNull(HomeHost.shown(browser, MyMenuWebFragment.class));
        host.tap(browser, "首页");
        assertNotNull(HomeHost.shown(browser, HomePageFragment.class));

        RulesTestSupport.waitFor(() -> "9".equals(BottomBarManager.getVersion()));
        assertEquals(2, BottomBarManager.getBottomItems().size());
        host.launch(null);
        BrowserActivity again = (BrowserActivity) host.follow();
        assertNotNull(HomeHost.shown(again, HomePageFragment.class));
        assertNotNull(HomeHost.find(again.getWindow().getDecorView(), "我的"));
        assertNull(HomeHost.find(again.getWindow().getDecorView(), "实时天气"));
    }
}
