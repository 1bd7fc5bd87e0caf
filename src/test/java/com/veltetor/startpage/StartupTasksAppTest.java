package com.veltetor.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.module.news.NetWorkStateReceiver;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTasksAppTest {

    @Test
    public void theDeferredStartupWorkRunsOnceAfterTheHomePageShows() throws Exception {
        final List<String> asked = new ArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (asked) {
                    asked.add(request.getPath().replaceAll("\\?.*", ""));
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        // the deferred modules: cloud rules, hot words, the weather switch, the search engines, each asked once
        final List<String> deferred = Arrays.asList("/browser/api/androidWebsite6.2.php", "/V30/searchWord/getSearchWordData",
                "/v1/weatherPackage/switch", "/api/searchCloud");
        RulesTestSupport.waitFor(() -> {
            synchronized (asked) {
                return asked.containsAll(deferred);
            }
        });
        for (int i = 0; i < 5; i++) {
            host.settle();
        }
        // the network-state receiver the start registers hears the connectivity broadcast
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertFalse(NetWorkStateReceiver.isNetworkConnected());
        server.shutdown();
        synchronized (asked) {
            for (String path : deferred) {
                assertEquals(path + " in " + asked, 1, Collections.frequency(asked, path));
            }
        }
    }
}
