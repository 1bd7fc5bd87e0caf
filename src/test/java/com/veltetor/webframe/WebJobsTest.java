package com.veltetor.webframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.services.ServiceManager;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.MockWebServer;

/** The web jobs of the shell, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsTest {

    private static IWebViewController controller() {
        return ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
    }

    private static IHomeControlService home() {
        return ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
    }

    @Test
    public void aUrlOpensInATabAndTheBottomBarGoesBackForwardStopsAndGoesHome() throws Exception {
        MockWebServer server = new MockWebServer();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();

        home().showWeb("http://news.example/a.html", 0);
        host.settle();
        WebView web = controller().getCurrentTab().getWebView();
        assertEquals("http://news.example/a.html", shadowOf(web).getLastLoadedUrl());
        controller().loadUrl("http://news.example/b.html", 0);
        host.settle();
        assertEquals("http://news.example/b.html", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).pushEntryToHistory("http://news.example/a.html"); // the engine's history of the two pages
        shadowOf(web).pushEntryToHistory("http://news.example/b.html");

        browser.findViewById(R.id.web_nav_back).performClick();
        host.settle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.findViewById(R.id.web_nav_forward).performClick();
        host.settle();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());

        web.getWebViewClient().onPageStarted(web, "http://news.example/c.html", null); // a page starts: forward turns to stop
        host.settle();
        assertTrue(browser.findViewById(R.id.web_nav_forward).isSelected());
        browser.findViewById(R.id.web_nav_forward).performClick();
        host.settle();
        assertFalse(browser.findViewById(R.id.web_nav_forward).isSelected());

        browser.findViewById(R.id.web_nav_menu).performClick(); // reload: from the bottom bar's menu
        host.settle();
        browser.findViewById(R.id.menu_refresh).performClick();
        host.settle();
        assertEquals("http://news.example/c.html", shadowOf(web).getLastLoadedUrl()); // the menu's refresh reloads the tab's page

        assertFalse(browser.isHomePageShowing());
        browser.findViewById(R.id.web_nav_home).performClick();
        host.settle();
        assertTrue(browser.isHomePageShowing());
    }
}
