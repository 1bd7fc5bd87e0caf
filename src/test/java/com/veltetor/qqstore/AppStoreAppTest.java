package com.veltetor.qqstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStoreAppTest {

    private static JSONObject app(String name, String apk) {
        return new JSONObject().fluentPut("appName", name).fluentPut("packageName", "com.example." + name)
                .fluentPut("apkUrl", apk).fluentPut("fileSize", "10");
    }

    @Test
    public void anApkLinkIsSwappedPerTheReplaceListAndTheListRecommendsTheServersApps() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                if (request.getPath().equals("/better.apk")) {
                    return new MockResponse().setBody("better apk");
                }
                if (body.contains("type=" + QQAppDownloadManager.REPLACE_APP_INTERFACE)) {
                    return new MockResponse().setBody(new JSONObject()
                            .fluentPut("head", new JSONObject().fluentPut("replaceTag", "t1"))
                            .fluentPut("body", new JSONObject().fluentPut("appInfo",
                                    app("Better", "http://example.test/better.apk"))).toJSONString());
                }
                if (body.contains("type=" + QQAppDownloadManager.RECOM_SOFT_INTERFACE)) {
                    JSONArray apps = new JSONArray();
                    apps.add(app("Maps", "http://example.test/maps.apk"));
                    apps.add(app("Notes", "http://example.test/notes.apk"));
                    return new MockResponse().setBody(new JSONObject().fluentPut("stat", 1)
                            .fluentPut("data", new JSONObject().fluentPut("appList", apps)).toJSONString());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        browser.mHomeController.showWeb("http://example.test/page", 0);
        host.settle();

        shadowOf(AppLaunch.webView(browser)).getDownloadListener().onDownloadStart("http://example.test/game.apk",
                "ua", null, "application/vnd.android.package-archive", 10);
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppLaunch.texts().contains("Better.apk");
            }
        });
        host.click(R.id.dialog_confirm);
        host.click(R.id.dialog_confirm);
        assertTrue(host.runService(DownloadService.class));
        final File apk = new File(Environment.getExternalStorageDirectory(), "Download/apk/Better.apk");
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return apk.isFile() && "better apk".equals(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
            }
        });

        host.click(R.id.web_nav_menu);
        host.click(R.id.menu_downloads);
        host.follow();
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppLaunch.texts().contains("Maps");
            }
        });
        assertTrue(AppLaunch.texts().contains("Notes"));
        assertTrue(AppLaunch.texts().contains("Better.apk"));
        server.shutdown();
    }
}
