package com.veltetor.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;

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

/** A tapped news push reaches the browser through the push entry and opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAppTest {

    private static void collectWebViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aNewsPushOpensItsPage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();

        String page = server.url("/pushed-news").toString();
        host.launch(new Intent("news_push").setClass(host.app, IntentHandlerActivity.class)
                .putExtra(Push2345Helper.EXTRA_PUSH_TYPE, Push2345Helper.PushType.WEB)
                .putExtra(Push2345Helper.EXTRA_PUSH_URL, page));
        BrowserActivity browser = (BrowserActivity) host.follow();
        List<WebView> webViews = new ArrayList<>();
        collectWebViews(browser.getWindow().getDecorView(), webViews);
        List<String> loaded = new ArrayList<>();
        for (WebView webView : webViews) {
            loaded.add(shadowOf(webView).getLastLoadedUrl());
        }
        assertTrue(loaded.toString(), loaded.contains(page));
        server.shutdown();
    }
}
