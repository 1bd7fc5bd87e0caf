package com.veltetor.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.utils.EnvUrls;
import com.veltetor.videosupport.VideoPlayerForBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The launch intent is routed: what it names opens in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchIntentAppTest {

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
}
