package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.services.ServiceManager;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The search jobs, each from the program's start; the server's answers come from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAppTest {
    private final MockWebServer server = new MockWebServer();
    /** The JSON answered for a path that contains the key; any other path gets a 404. */
    private final Map<String, String> answers = new HashMap<>();
    private AppLaunch host;
    private BrowserActivity browser;

    @Before
    public void setUp() throws Exception {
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

    /** Starts the browser, goes to the home tab and taps its address bar: the address input opens. */
    private BrowserUrlEnterFragment openUrlInput() throws Exception {
        if (browser == null) {
            browser = host.startBrowser();
            tap(host.app.getString(R.string.bottom_bar_home));
        }
        browser.findViewById(R.id.home_urlbar).performClick();
        host.settle();
        return (BrowserUrlEnterFragment) browser.getSupportFragmentManager().findFragmentByTag(SearchServiceImpl.URL_PAGE_TAG);
    }

    /** Taps the shown text's nearest clickable view. */
    private void tap(String text) {
        View view = null;
        for (View root : AppLaunch.windows()) {
            view = view != null ? view : find(root, text);
        }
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void enter(String text) {
        ((EditText) browser.findViewById(R.id.url)).setText(text);
        host.settle();
        browser.findViewById(R.id.browser_go_btn).performClick();
        host.settle();
    }

    private static WebView currentWebView() {
        return ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class)
                .getCurrentTab().getWebView();
    }

    @Test
    public void typedUrlOpensInATabWordsOpenTheEnginesSearchAndBlankInputClosesThePage() throws Exception {
        assertNotNull(openUrlInput());
        enter("example.com/page");
        assertEquals("http://example.com/page", shadowOf(currentWebView()).getLastLoadedUrl());
        assertNull(browser.getSupportFragmentManager().findFragmentByTag(SearchServiceImpl.URL_PAGE_TAG));

        assertNotNull(openUrlInput());
        enter("weather today");
        String searched = SearchEngineManager.getCurrentSearchEngine(host.app).url
                .replace("%s", URLEncoder.encode("weather today", "UTF-8"));
        assertEquals(searched, shadowOf(currentWebView()).getLastLoadedUrl());

        assertNotNull(openUrlInput());
        enter("   ");
        assertNull(browser.getSupportFragmentManager().findFragmentByTag(SearchServiceImpl.URL_PAGE_TAG));
        assertEquals(searched, shadowOf(currentWebView()).getLastLoadedUrl());
    }
}
