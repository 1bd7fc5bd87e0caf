package com.veltetor.module.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.jsbridge.CommonJsInterface;
import com.veltetor.module.sdknews.NewsTabsAppTest;
import com.veltetor.rules.RulesTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelAppTest {

    @After
    public void forgetTheServersBottomBar() {
        BottomBarManager.setModel(null);
    }

    @Test
    public void theNovelTabLoadsTheNovelPageWhoseScriptLogsTheNovelsAccountIn() throws Exception {
        final StringBuilder login = new StringBuilder();
        MockWebServer server = NewsTabsAppTest.serverWithBottomBar(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/login")) {
                    login.append(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"ok\":true,\"token\":\"tk1\",\"expire\":\"2099-01-01\","
                            + "\"user\":{\"id\":\"n7\",\"nickname\":\"reader\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        BrowserActivity browser = NewsTabsAppTest.startAgainWithTheServersBottomBar(host);
        NewsTabsAppTest.tapTab(host, browser, "小说");
        WebView page = NewsTabsAppTest.webViewOf(browser);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/h5/novel/index") && loaded.contains("browserTaskId=14"));
        // the page that gets the native bridges and the login runs no script of a secure page's plain-http parts
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());

        NovelJsCallback novel = (NovelJsCallback) shadowOf(page).getJavascriptInterface("NovelCallback2345");
        assertEquals("no novels account yet", "", novel.getNovelAccount());
        AccountManager.getInstance().saveLogin("u1", "p1", "reader", "", ""); // the browser account is logged in
        AccountManager.getInstance().setUserCookie("c1");
        novel.login();
        RulesTestSupport.waitFor(() -> AccountManager.getInstance().hasNovelsToken());
        assertTrue(login.toString(), login.toString().contains("uid=u1") && login.toString().contains("passid=p1"));
        assertTrue(novel.getNovelAccount(), novel.getNovelAccount().contains("n7"));
        host.settle();
        assertEquals(host.app.getString(R.string.novel_login_success), ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }

    @Test
    public void theNovelHomeAndABooksPageOpenFromAJumpWithTheNovelParameters() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(AppLaunch.NOT_FOUND);
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        CommonJsInterface bridge = new CommonJsInterface(null, null, browser); // the bridge a page calls
        bridge.appCommonJump("{\"type\":3001}");
        Activity home = host.follow();
        assertTrue(String.valueOf(home), home instanceof CommonWebActivity);
        WebView page = NewsTabsAppTest.webViewOf((CommonWebActivity) home);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/h5/novel/index") && loaded.contains("browserTaskId=14"));
        assertTrue(shadowOf(page).getJavascriptInterface("NovelCallback2345") instanceof NovelJsCallback);
        home.finish();
        host.settle();

        bridge.appCommonJump("{\"type\":3002,\"url\":\"http://novel.example/book/7\",\"title\":\"三体\"}");
        Activity book = host.follow();
        loaded = shadowOf(NewsTabsAppTest.webViewOf((CommonWebActivity) book)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://novel.example/book/7?") && loaded.contains("browserTaskId=14"));
        assertTrue(AppLaunch.texts(), AppLaunch.texts().contains("三体")); // the book's page has its title bar

        // the book's page takes the back key: the key runs its function and the page stays
        WebView bookPage = NewsTabsAppTest.webViewOf((CommonWebActivity) book);
        ((CommonJsInterface) shadowOf(bookPage).getJavascriptInterface("browserCallNative")).appNeedInterceptBack(1, "closeChapter");
        book.onBackPressed();
        host.settle();
        assertEquals("closeChapter()", shadowOf(bookPage).getLastEvaluatedJavascript());
        assertFalse(book.isFinishing());
        server.shutdown();
    }

    @Test
    public void novelSearchCompletesTheWordsOpensTheResultPageAndKeepsAndClearsTheHistory() throws Exception {
        MockWebServer server = new MockWebServer();
        AppLaunch.routeTo(server);
        AppLaunch host = new AppLaunch();
        BrowserActivity browser = host.startBrowser();
        CommonJsInterface bridge = new CommonJsInterface(null, null, browser); // the bridge a page calls
        bridge.appCommonJump("{\"type\":3003}");
        Activity search = host.follow();
        assertTrue(String.valueOf(search), search instanceof NovelSearchActivity);

        ((EditText) search.findViewById(R.id.et_novels_search)).setText("三体");
        host.settle();
        assertTrue(search.findViewById(R.id.recycler_novels_search_auto).isShown());
        assertTrue(AppLaunch.texts(), AppLaunch.texts().contains("三体"));
        assertTrue(host.click(host.app.getString(R.string.novel_search_search)));
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://m.zhuishushenqi.com/search?keyword=%E4%B8%89%E4%BD%93&channelName=defaultchannel&promoterId=",
                opened.getDataString());
        search.finish();
        host.settle();

        bridge.appCommonJump("{\"type\":3003}");
        search = host.follow();
        assertTrue(search.findViewById(R.id.linear_novels_search_history).isShown());
        assertTrue(AppLaunch.texts().contains("三体"));
        search.findViewById(R.id.tv_novels_delete_history).performClick();
        host.settle();
        assertTrue(!search.findViewById(R.id.linear_novels_search_history).isShown());
        server.shutdown();
    }
}
