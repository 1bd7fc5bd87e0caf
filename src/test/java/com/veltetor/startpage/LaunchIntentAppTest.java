package com.veltetor.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.deeplink.DeepLinkHelper;
import com.veltetor.homepages.HomePageFragment;
import com.veltetor.homepages.TaskCenterWebFragment;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.starunion.livetask.H5LiveTaskActivity;
import com.veltetor.utils.EnvUrls;
import com.veltetor.video.NewsSDKShortVideoFragment;
import com.veltetor.videosupport.VideoPlayerForBrowserActivity;
import com.veltetor.webframe.BrowserWebFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The launch intent is routed: what it names opens in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchIntentAppTest {
    private final MockWebServer server = new MockWebServer();

    /** The app's requests at its start go to a local server, which has nothing for them. */
    @Before
    public void routeToALocalServer() throws Exception {
        server.setDispatcher(AppLaunch.NOT_FOUND);
        server.start();
        AppLaunch.routeTo(server);
    }

    @After
    public void shutDown() throws Exception {
        BottomBarManager.setModel(null); // a bar from the server stays in memory: the next test starts with the app's own
        server.shutdown();
    }

    private static List<String> loadedUrls(Activity activity) {
        List<String> urls = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), urls);
        return urls;
    }

    private static void collect(View view, List<String> urls) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), urls);
            }
        }
    }

    @Test
    public void urlsSearchesAndDeepLinksOpenInTheBrowser() throws Exception {
        AppLaunch host = new AppLaunch();
        host.startBrowser();

        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://page.example.com/a")));
        Activity browser = host.follow();
        assertTrue(browser instanceof BrowserActivity);
        assertTrue(loadedUrls(browser).toString(), loadedUrls(browser).contains("http://page.example.com/a"));
        // the page, with its own bar, covers the home bar
        assertEquals(browser.findViewById(R.id.bottom_nav_bar).getBottom(),
                browser.findViewById(R.id.browser_web_frag_container).getBottom());

        host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("browser2345://open?targeurladdress=http%3A%2F%2Fpage.example.com%2Fb")));
        assertTrue(loadedUrls(host.follow()).contains("http://page.example.com/b"));

        host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("jsbrowser2345://openurl?url=http%3A%2F%2Fpage.example.com%2Fc")));
        assertTrue(loadedUrls(host.follow()).contains("http://page.example.com/c"));

        host.launch(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
        assertTrue(loadedUrls(host.follow()).toString().contains("q=weather"));
    }

    @Test
    public void pushAndLocalVideoIntentsReachTheirScreens() throws Exception {
        AppLaunch host = new AppLaunch();
        host.startBrowser();

        host.launch(new Intent("news_push", Uri.parse("push://open?url=task_center")));
        Activity browser = host.follow();
        assertTrue(loadedUrls(browser).contains(EnvUrls.getBackendUrl() + "/h5/task")); // the task center's page

        host.launch(new Intent("local_video_player", Uri.parse("file:///sdcard/movie.mp4")));
        assertTrue(host.follow() instanceof VideoPlayerForBrowserActivity);
    }

    /** The browser (single task) takes the intent that the app started for it as a new intent, as the system hands it on. */
    private static Intent handOn(AppLaunch host, BrowserActivity browser) {
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(String.valueOf(next), BrowserActivity.class.getName(), next.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(browser, next);
        host.settle();
        return next;
    }

    private static Intent deepLink(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void deepLinkPathsOpenTheirTabsAndPagesInTheRunningBrowser() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/V30/apiHomepage/index")) { // a bottom bar with the video tabs
                    return new MockResponse().setBody("{\"bottombar\":{\"version\":\"7\",\"data\":["
                            + "{\"jumpType\":2,\"channelType\":\"toutiao\",\"text\":\"a\"},{\"jumpType\":4,\"text\":\"b\"},"
                            + "{\"jumpType\":5,\"text\":\"c\"},{\"jumpType\":11,\"text\":\"d\"},{\"jumpType\":12,\"text\":\"e\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        RulesTestSupport.waitFor(() -> BottomBarManager.hasJumpType(4));

        host.launch(deepLink("jsbrowser2345://page/homepage?page=video&video_type=1"));
        handOn(host, browser);
        assertTrue(shownTab(browser, NewsSDKShortVideoFragment.class) != null);
        host.launch(deepLink("jsbrowser2345://page/homepage?page=video&video_type=2"));
        handOn(host, browser);
        assertTrue("the small video tab", shownTab(browser, ContainerFragment.class) != null);

        host.launch(deepLink("jsbrowser2345://page/homepage?page=newslist"));
        handOn(host, browser);
        assertTrue("the news list opens", shownTab(browser, HomePageFragment.class).isPanelExpanded());

        host.launch(deepLink("jsbrowser2345://page/taskcenter?task_id=0"));
        handOn(host, browser);
        assertTrue(shownTab(browser, TaskCenterWebFragment.class) != null);
        assertTrue(loadedUrls(browser).contains(EnvUrls.getBackendUrl() + "/h5/task"));

        host.launch(deepLink("jsbrowser2345://page/homepage"));
        handOn(host, browser);
        assertTrue("the home page shows again", shownTab(browser, HomePageFragment.class) != null);

        host.launch(deepLink("jsbrowser2345://page/livepage?url=http%3A%2F%2Flive.example.com%2Ftask"));
        handOn(host, browser);
        Activity live = host.follow();
        assertTrue(live instanceof H5LiveTaskActivity);
        assertEquals("http://live.example.com/task", shadowOf(AppLaunch.webView(live)).getLastLoadedUrl());
        live.finish();
        host.settle();

        // the news SDK, which opens these, is a stand-in that opens nothing: the browser gets what to open
        host.launch(deepLink("jsbrowser2345://page/newsdetail?url=http%3A%2F%2Fnews.example.com%2Fa"));
        Intent routed = handOn(host, browser);
        assertEquals(DeepLinkHelper.DeepLinkType.NEWS_DETAIL, routed.getIntExtra(DeepLinkHelper.EXTRA_DEEPLINK_TYPE, 0));
        assertEquals("http://news.example.com/a", routed.getStringExtra(DeepLinkHelper.EXTRA_DEEPLINK_URL));
        host.launch(deepLink("jsbrowser2345://page/smallvideodetail?url=v123"));
        routed = handOn(host, browser);
        assertEquals(DeepLinkHelper.DeepLinkType.SMALL_VIDEO_DETAIL, routed.getIntExtra(DeepLinkHelper.EXTRA_DEEPLINK_TYPE, 0));
        assertEquals("v123", routed.getStringExtra(DeepLinkHelper.EXTRA_DEEPLINK_URL));
    }

    @Test
    public void commonJumpsAndTheNavSiteShortcutOpenTheirPages() throws Exception {
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();

        // the common deep link hands its jump to the router, whose tab or page jump comes back as a common-jump intent
        host.launch(deepLink("jsbrowser2345://page/common?data=" + Uri.encode("{\"type\":1006}")));
        handOn(host, browser);
        assertEquals(1006, handOn(host, browser).getIntExtra("jumpType", 0));
        assertTrue(shownTab(browser, TaskCenterWebFragment.class) != null);

        host.launch(deepLink("jsbrowser2345://page/common?data="
                + Uri.encode("{\"type\":2001,\"url\":\"http://page.example.com/common\"}")));
        handOn(host, browser);
        assertEquals("action_common_jump", handOn(host, browser).getAction());
        assertTrue(shownTab(browser, BrowserWebFragment.class) != null);
        assertEquals("http://page.example.com/common", shadowOf(AppLaunch.webView(browser)).getLastLoadedUrl());

        host.launch(new Intent(Intent.ACTION_MAIN).putExtra("navsite_from_shortcut", true)
                .putExtra("navsite_shortcut_link", "http://site.example.com/"));
        handOn(host, browser);
        assertEquals("http://site.example.com/", shadowOf(AppLaunch.webView(browser)).getLastLoadedUrl());
    }

    private static <T extends Fragment> T shownTab(BrowserActivity browser, Class<T> type) {
        for (Fragment each : browser.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each) && each.isVisible()) {
                return type.cast(each);
            }
        }
        return null;
    }
}
