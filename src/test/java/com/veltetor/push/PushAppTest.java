package com.veltetor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.MockWebServer;

/** A tapped news push reaches the browser through the push entry and opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAppTest {

    @Test
    public void aNewsPushOpensItsPage() throws Exception {
        MockWebServer server = AppLaunch.serveEmptyJson();
        AppLaunch host = new AppLaunch();
        host.startBrowser();

        String page = server.url("/pushed-news").toString();
        host.launch(new Intent("news_push").setClass(host.app, IntentHandlerActivity.class)
                .putExtra(Push2345Helper.EXTRA_PUSH_TYPE, Push2345Helper.PushType.WEB)
                .putExtra(Push2345Helper.EXTRA_PUSH_URL, page));
        BrowserActivity browser = (BrowserActivity) host.follow();
        assertEquals(page, shadowOf(AppLaunch.webView(browser)).getLastLoadedUrl());
        server.shutdown();
    }
}
