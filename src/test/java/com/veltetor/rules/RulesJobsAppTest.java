package com.veltetor.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.IHomeControlService;
import com.veltetor.cloudrule.model.CloudRuleModel;
import com.veltetor.database.BrowserDatabase;
import com.veltetor.js.adblock.AdBlockManager2;
import com.veltetor.services.ServiceManager;
import com.veltetor.switchlist.SwitchListCache;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The rules from the server at work on pages, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesJobsAppTest {

    private static CloudRuleModel rule(String name, String url) {
        CloudRuleModel rule = new CloudRuleModel();
        rule.name = name;
        rule.version = "8";
        rule.url = url;
        return rule;
    }

    @Test
    public void cloudRulesWhiteSitesAndTheSwitchListComeFromTheServerAdsAreBlockedHiddenCountedAndMarkedAndABlacklistedSiteShowsTheBlockPage() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/browser/api/androidWebsite6.2.php")) {
                    return new MockResponse().setBody("{\"stat\":1,\"data\":[{\"name\":\"abp_rule\",\"version\":\"7\",\"url\":\""
                            + server.url("/abp.txt") + "\"},{\"name\":\"ex_rule\",\"version\":\"7\",\"url\":\""
                            + server.url("/ex.txt") + "\"},{\"name\":\"white_domain\",\"version\":\"7\",\"url\":\""
                            + server.url("/white.txt") + "\"}]}");
                }
                if (path.startsWith("/V30/switchList/index")) {
                    return new MockResponse().setBody("{\"data\":{\"notificationBarSwitch\":0,\"equipmentPermissionSwitch\":1}}");
                }
                if (path.equals("/white.txt")) {
                    return new MockResponse().setBody("white.example\n");
                }
                if (path.equals("/ex.txt")) { // the page's ad elements: domain, class (0), remove (1), name
                    return new MockResponse().setBody("\t\nnews.example,0,1,top-ad\n"); // a blank line first, a tab in it
                }
                if (path.equals("/abp.txt")) {
                    return new MockResponse().setBody("\t\n||ads.example.net/banner\n||ads.example.net/popup$domain=other.example\nnews.example##.top-ad\n");
                }
                if (path.equals("/abp-cut.txt")) { // the server stalls after the file's first line
                    return new MockResponse().setBody("||other.example/ad\n||more.example/ad\n").throttleBody(19, 1, TimeUnit.HOURS);
                }
                if (path.equals("/white8.txt")) {
                    return new MockResponse().setBody("white8.example\n");
                }
                if (path.startsWith("/query_mobile.php")) {
                    return new MockResponse().setBody("{\"status\":" + path.contains("bad.example") + "}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RulesTestSupport.fileExists("libadblockrules.txt") && RulesTestSupport.fileExists("libadblockextrules.txt")
                        && WhiteSitesManager.isWhiteSite("http://white.example/a.html")
                        && SwitchListCache.isEquipmentPermissionEnabled() && !SwitchListCache.isNotificationBarEnabled();
            }
        });
        host.settle();

        IHomeControlService home = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        IWebViewController controller = ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        home.showWeb("http://news.example/a.html", 0);
        host.settle();
        WebView web = controller.getCurrentTab().getWebView();
        AdBlockManager2.clearCount("single_calculate");
        assertNotNull(web.getWebViewClient().shouldInterceptRequest(web, "http://ads.example.net/banner/1.js")); // refused
        assertNull(web.getWebViewClient().shouldInterceptRequest(web, "http://news.example/news.js"));
        assertNull(web.getWebViewClient().shouldInterceptRequest(web, "http://ads.example.net/popup/1.js")); // only on other.example
        assertEquals(1, AdBlockManager2.getMatchCount("single_calculate")); // the blocked request is counted
        web.getWebViewClient().onPageFinished(web, "http://news.example/a.html");
        host.settle();
        String hiding = shadowOf(web).getLastLoadedUrl(); // the script that hides the page's ad elements
        assertTrue(hiding.startsWith("javascript:") && hiding.contains("getElementsByClassName(\"top-ad\")"));
        long marked = BrowserDatabase.getInstance().getAdMarkCount();
        Object page = shadowOf(web).getJavascriptInterface("browser2345adb");
        page.getClass().getMethod("record", String.class, String.class, String.class, String.class, boolean.class)
                .invoke(page, "http://news.example/a.html", "news.example", "http://ads.example.net/x.png", "#side-ad", true);
        assertEquals(marked + 1, BrowserDatabase.getInstance().getAdMarkCount()); // the ad the user marked is stored

        home.showWeb("http://bad.example.com/", 0); // the server names it blacklisted
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "file:///android_asset/html/blacklist_page.html".equals(
                        shadowOf(controller.getCurrentTab().getWebView()).getLastLoadedUrl());
            }
        });

        // a newer ad-block file whose download stalls partway: the file in use stays whole, and the
        // next download is not held up
        String rules = new String(Files.readAllBytes(host.app.getFileStreamPath("libadblockrules.txt").toPath()), StandardCharsets.UTF_8);
        CloudRuleManager.update(rule("abp_rule", server.url("/abp-cut.txt").toString()));
        CloudRuleManager.update(rule("white_domain", server.url("/white8.txt").toString())); // runs after it, on the same thread
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return WhiteSitesManager.isWhiteSite("http://white8.example/a.html");
            }
        });
        assertEquals(rules, new String(Files.readAllBytes(host.app.getFileStreamPath("libadblockrules.txt").toPath()), StandardCharsets.UTF_8));
    }
}
