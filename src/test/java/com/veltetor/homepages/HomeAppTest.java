package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The home page's jobs, each from the program's start; the server's answers come from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAppTest {
    private final MockWebServer server = new MockWebServer();
    /** The JSON answered for a path that contains the key; any other path gets a 404. */
    private final Map<String, String> answers = new HashMap<>();
    private AppLaunch host;

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getPath().contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        host = new AppLaunch();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static <T extends Fragment> T shown(BrowserActivity browser, Class<T> type) {
        for (Fragment fragment : browser.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps the bottom bar's tab that shows this text. */
    private void tapTab(String text) {
        View view = find(AppLaunch.windows().get(AppLaunch.windows().size() - 1), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBottomBarShowsTheDefaultTabsSwitchesThemAndTakesTheServersLayoutOnTheNextStart() throws Exception {
        answers.put("/apiHomepage/index", "{\"bottombar\":{\"version\":\"9\",\"data\":["
                + "{\"jumpType\":2,\"channelType\":\"toutiao\",\"text\":\"news\"},"
                + "{\"jumpType\":12,\"text\":\"mine\"}]}}");
        BrowserActivity browser = host.startBrowser();
        // DefaultConfigs' layout: the weather page is the first tab and comes up first
        assertTrue(shown(browser, BaseBridgeWebViewFragment.class) != null);
        assertNotNull(find(browser.getWindow().getDecorView(), "实时天气"));

        tapTab("我的");
        assertTrue(shown(browser, MyMenuWebFragment.class) != null);
        tapTab("首页");
        assertTrue(shown(browser, HomePageFragment.class) != null);

        RulesTestSupport.waitFor(() -> "9".equals(BottomBarManager.getVersion()));
        assertEquals(2, BottomBarManager.getBottomItems().size());
        host.launch(null);
        BrowserActivity again = (BrowserActivity) host.follow();
        assertTrue(shown(again, HomePageFragment.class) != null);
        assertNotNull(find(again.getWindow().getDecorView(), "我的"));
        assertNull(find(again.getWindow().getDecorView(), "实时天气"));
    }
}
