package com.veltetor.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.browser.BrowserContract;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryAppTest {

    @Test
    public void visitedPagesAreListedOneOpensOneIsDeletedThenAllAreCleared() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        final BrowserActivity browser = host.startBrowser();
        visit(host, browser, "http://example.test/one", "Page one");
        visit(host, browser, "http://example.test/two", "Page two");
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return historyCount(browser) == 2;
            }
        });

        Activity history = openHistory(host);
        assertTrue(AppLaunch.texts().contains("Page one"));
        assertTrue(AppLaunch.texts().contains("Page two"));
        host.click("Page one");
        assertTrue(history.isFinishing());
        shadowOf(browser).receiveResult(history.getIntent(), shadowOf(history).getResultCode(),
                shadowOf(history).getResultIntent());
        host.settle();
        assertEquals("http://example.test/one", shadowOf(AppLaunch.webView(browser)).getLastLoadedUrl());

        openHistory(host);
        assertTrue(host.longClick("Page two"));
        host.click(R.id.activity_hf_delete);
        assertFalse(AppLaunch.texts().contains("Page two"));
        assertEquals(1, historyCount(browser));

        host.click(R.id.activity_hf_manage);
        assertEquals(0, historyCount(browser));
        assertFalse(AppLaunch.texts().contains("Page one"));
        server.shutdown();
    }

    /** Opens the page as the WebView would report it: visited, then titled. */
    private static void visit(AppLaunch host, BrowserActivity browser, String url, String title) {
        browser.mHomeController.showWeb(url, 0);
        host.settle();
        WebView view = AppLaunch.webView(browser);
        ShadowWebView shadow = shadowOf(view);
        shadow.getWebViewClient().onPageStarted(view, url, null);
        shadow.getWebViewClient().doUpdateVisitedHistory(view, url, false);
        shadow.getWebChromeClient().onReceivedTitle(view, title);
        shadow.getWebViewClient().onPageFinished(view, url);
        host.settle();
    }

    private static Activity openHistory(AppLaunch host) throws Exception {
        assertTrue(host.click(R.id.web_nav_menu));
        assertTrue(host.click(R.id.menu_bookmarks));
        Activity history = host.follow();
        assertTrue(host.click(history.getString(R.string.history_page_title)));
        return history;
    }

    private static int historyCount(Activity activity) {
        android.database.Cursor rows = activity.getContentResolver().query(BrowserContract.HistoryTable.HISTORY_URI,
                null, null, null, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }
}
