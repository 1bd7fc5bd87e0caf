package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.utils.Constants;
import com.veltetor.search.BrowserUrlEnterFragment;
import com.veltetor.view.NavigationBarHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The home page's bottom bar, from the program's start; the server's answers come from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAppTest {
    private static final String SERVER_TABS = "{\"bottombar\":{\"version\":\"9\",\"data\":["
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

    @Test
    public void hotWordsFromTheServerShowInTheSearchBoxAndATapOpensTheWordsSearch() throws Exception {
        host.answers.put("/searchWord/getSearchWordData", "{\"stat\":1,\"data\":{\"version\":\"5\",\"list\":["
                + "{\"title\":\"alpha\",\"jumpUrl\":\"http://search.test/?q=alpha\"},"
                + "{\"title\":\"beta\",\"jumpUrl\":\"http://search.test/?q=beta\"}]}}");
        BrowserActivity browser = host.startBrowser();
        RulesTestSupport.waitFor(() -> HotWordsManager.getHotWord(0) != null);
        host.tap(browser, "首页");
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
        assertTrue(HomeHost.find(browser.getWindow().getDecorView(), "我的").isShown());
    }

    /** Starts the app again, as after the user closed it, and waits past the open screen's delay. */
    private BrowserActivity restart(BrowserActivity browser) throws Exception {
        browser.finish();
        host.settle();
        host.launch(null);
        BrowserActivity again = (BrowserActivity) host.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return again;
    }

    @Test
    public void theInsertScreenAdShowsOnALaterStartAndOnceClosedWaitsItsInterval() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File picture = new File(host.app.getCacheDir(), "served.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png.toByteArray());
        }
        long now = System.currentTimeMillis() / 1000;
        host.files.put("/insert.png", png.toByteArray());
        // the insert screen shows over the home page: the server's tab layout puts it first
        host.answers.put("/apiHomepage/index", SERVER_TABS);
        host.answers.put("/operAd/getAdData", "{\"chaping\":{\"version\":\"1\",\"rules\":{\"interval\":3600,\"times\":3},"
                + "\"data\":[{\"img\":\"http://ads.test/insert.png\",\"md5\":\"" + FileMd5Util.getFileMd5(picture)
                + "\",\"url\":\"http://ads.test/landing\",\"jumpType\":\"1\",\"sdate\":" + (now - 3600)
                + ",\"edate\":" + (now + 3600) + "}]}}");
        BrowserActivity browser = host.startBrowser();
        File cached = new File(Constants.AdCacheDir.getInsertScreenDir(), "insert.png");
        RulesTestSupport.waitFor(() -> cached.isFile() && "9".equals(BottomBarManager.getVersion()));
        assertNull(browser.findViewById(R.id.ad_insert_screen_image_view)); // not on the first start

        BrowserActivity second = restart(browser);
        View ad = second.findViewById(R.id.ad_insert_screen_image_view);
        assertTrue(ad != null && ad.isShown());
        second.findViewById(R.id.ad_insert_delete).performClick();
        host.settle();
        assertNull(second.findViewById(R.id.ad_insert_screen_image_view));

        BrowserActivity third = restart(second);
        assertNull(third.findViewById(R.id.ad_insert_screen_image_view)); // the hour has not passed
    }
}
