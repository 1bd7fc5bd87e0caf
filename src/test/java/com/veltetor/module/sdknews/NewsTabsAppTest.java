package com.veltetor.module.sdknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.jsbridge.CommonJsInterface;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.video.NewsSDKShortVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabsAppTest {

    /** The server's home page answer: a bottom bar with news, video, small video, novels and mine. */
    public static final String HOMEPAGE = "{\"bottombar\":{\"version\":\"7\",\"data\":["
            + "{\"jumpType\":2,\"channelType\":\"toutiao\",\"text\":\"首页\",\"iconUrl\":\"\",\"url\":\"\"},"
            + "{\"jumpType\":4,\"text\":\"视频\",\"iconUrl\":\"\",\"url\":\"\"},"
            + "{\"jumpType\":5,\"text\":\"小视频\",\"iconUrl\":\"\",\"url\":\"\"},"
            + "{\"jumpType\":7,\"text\":\"小说\",\"iconUrl\":\"\",\"url\":\"http://novel.example/h5/novel/index\"},"
            + "{\"jumpType\":12,\"text\":\"我的\",\"iconUrl\":\"\",\"url\":\"\"}]}}";

    /** A server whose home page answer configures the bottom bar; other requests go to the given dispatcher (null: 404). */
    public static MockWebServer serverWithBottomBar(final Dispatcher others) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/V30/apiHomepage/index")) {
                    return new MockResponse().setBody(HOMEPAGE);
                }
                return others != null ? others.dispatch(request) : new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        return server;
    }

    /** Once the first start has fetched the bottom bar, the browser starts again with it. */
    public static BrowserActivity startAgainWithTheServersBottomBar(AppLaunch host) throws Exception {
        RulesTestSupport.waitFor(() -> BottomBarManager.hasJumpType(7));
        host.launch(null);
        return (BrowserActivity) host.follow();
    }

    /** Taps the bottom bar's tab that shows this text. */
    public static void tapTab(AppLaunch host, Activity activity, String text) {
        View tab = AppLaunch.find(activity.getWindow().getDecorView(), text);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        host.settle();
    }

    /** The web view of the page on screen. */
    public static WebView webViewOf(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            WebView found = f.isVisible() ? AppLaunch.find(f.getView(), WebView.class) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Fragment shownTab(BrowserActivity browser) {
        Fragment shown = null;
        for (Fragment f : browser.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.frame_tab_container) {
                shown = f;
            }
        }
        return shown;
    }

    /** The bar the server gave stays in the app's memory: the next test starts with the app's own. */
    @After
    public void forgetTheServersBottomBar() {
        BottomBarManager.setModel(null);
    }

    @Test
    public void newsAndVideoTabsShowTheirPagesWithoutTheNewsSdkAndAJumpOpensTheNewsPageOfItsOwn() throws Exception {
        MockWebServer server = serverWithBottomBar(null);
        AppLaunch host = new AppLaunch();
        BrowserActivity first = host.startBrowser();
        // a page asks for the news list page of its own through the bridge's jump
        CommonJsInterface bridge = new CommonJsInterface(null, null, first);
        bridge.appCommonJump("{\"type\":5004,\"channel\":\"tech\"}");
        Activity independent = host.follow();
        assertTrue(independent instanceof IndependentActivity);
        assertFalse(independent.isFinishing());
        assertTrue(((IndependentActivity) independent).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof ContainerFragment);
        independent.finish();
        host.settle();

        BrowserActivity browser = startAgainWithTheServersBottomBar(host);
        tapTab(host, browser, "视频");
        Fragment video = shownTab(browser);
        assertTrue(String.valueOf(video), video instanceof NewsSDKShortVideoFragment);
        assertTrue(video.getView().findViewById(R.id.home_search_address_lay).isShown());
        assertTrue(video.getChildFragmentManager().findFragmentById(R.id.fl_short_video_container) instanceof ContainerFragment);

        tapTab(host, browser, "小视频");
        assertTrue(shownTab(browser) instanceof ContainerFragment);
        assertNull("the small video feed stays shut while the SDK is not ready", shadowOf(host.app).getNextStartedActivity());
        server.shutdown();
    }
}
