package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.R;
import com.veltetor.homepages.hotwordloader.HotWordsManager;
import com.veltetor.kvstore.ConfigKeys;
import com.veltetor.kvstore.KVStoreManager;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.suggest.SuggestSettings;
import com.veltetor.search.suggest.model.IInput;
import com.veltetor.rules.RulesTestSupport;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
    AppLaunch host;
    /** The association server answers only once the suggest service has answered. */
    private boolean associationAfterSuggest;
    private final CountDownLatch suggestServed = new CountDownLatch(1);
    BrowserActivity browser;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/su")) {
                    suggestServed.countDown();
                } else if (request.getPath().contains("/association/") && associationAfterSuggest) {
                    try {
                        suggestServed.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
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
    BrowserUrlEnterFragment openUrlInput() throws Exception {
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

    void enter(String text) {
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

    @Test
    public void engineListComesFromTheServerAndTheChosenEngineSearchesAndIsKept() throws Exception {
        answers.put("/api/searchCloud", "{\"stat\":1,\"defaultSearchEngine\":{\"version\":\"3\",\"code\":\"Near\"},"
                + "\"searchContent\":{\"version\":\"3\",\"data\":[{\"code\":\"Near\",\"name\":\"Near\",\"img\":\"\",\"url\":\"http://near.example/s?q=%s\"},"
                + "{\"code\":\"Far\",\"name\":\"Far\",\"img\":\"\",\"url\":\"http://far.example/find?w=%s\"}]}}");
        openUrlInput();
        RulesTestSupport.waitFor(() -> "3".equals(SearchEngineManager.getSearchContent(host.app).version));
        assertEquals("Near", SearchEngineManager.getCurrentSearchEngine(host.app).code);

        browser.findViewById(R.id.enter_icon_ll).performClick();
        host.settle();
        ListView engines = null;
        for (View root : AppLaunch.windows()) {
            engines = engines != null ? engines : (ListView) root.findViewById(R.id.search_engine_list);
        }
        assertEquals(2, engines.getAdapter().getCount());
        engines.performItemClick(null, 1, 1);
        host.settle();
        enter("weather");
        assertEquals("http://far.example/find?w=weather", shadowOf(currentWebView()).getLastLoadedUrl());

        openUrlInput();
        enter("news");
        assertEquals("http://far.example/find?w=news", shadowOf(currentWebView()).getLastLoadedUrl());
        assertEquals("Far", SearchEngineManager.getDefSearchEngine(host.app).code);
    }

    @Test
    public void suggestionsOfTheServerAndTheSuggestServiceAreListedOpenAndLeadToTheNewsAndVideoScreens() throws Exception {
        answers.put("/api/searchCloud", "{\"stat\":0,\"searchSuggestType\":{\"version\":\"1\",\"type\":1,"
                + "\"url\":\"http://su.example/su\",\"maxWaitTime\":30000}}");
        answers.put("/su", "[\"wea\",[\"weather now\",\"weather week\"]]");
        answers.put("/association/", "{\"status\":1,\"data\":{\"searchWord\":\"wea\","
                + "\"sites\":[{\"title\":\"Weather site\",\"url\":\"http://weather.example/\"}],"
                + "\"news\":{\"firstPageNum\":1,\"more\":[{\"newsId\":\"n1\",\"title\":\"News one\",\"url\":\"http://news.example/1\"},"
                + "{\"newsId\":\"n2\",\"title\":\"News two\",\"url\":\"http://news.example/2\"}]},"
                + "\"video\":{\"firstPageNum\":1,\"more\":[{\"newsId\":\"v1\",\"title\":\"Video one\",\"url\":\"http://video.example/1\"},"
                + "{\"newsId\":\"v2\",\"title\":\"Video two\",\"url\":\"http://video.example/2\"}]}}}");
        associationAfterSuggest = true; // the suggest service answers first, so its words fill the list's last part
        openUrlInput();
        RulesTestSupport.waitFor(() -> SuggestSettings.getKeyword().startsWith("http://su.example"));

        ((EditText) browser.findViewById(R.id.url)).setText("wea");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ListView list = (ListView) browser.findViewById(R.id.url_tip_listview);
        RulesTestSupport.waitFor(() -> titles(list).contains("weather week"));
        List<String> titles = titles(list);
        assertEquals(Arrays.asList("Weather site", "weather now", "weather week"), titles.subList(titles.size() - 3, titles.size()));
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewById(R.id.tv_news_more).performClick();
        Activity news = host.follow();
        assertTrue(news instanceof SuggestionNewsActivity);
        assertTrue(AppLaunch.texts().contains("News two"));
        news.finish();
        host.settle();

        list.findViewById(R.id.tv_video_more).performClick();
        Activity videos = host.follow();
        assertTrue(videos instanceof SuggestionVideoActivity);
        assertTrue(AppLaunch.texts().contains("Video two"));
        videos.finish();
        host.settle();

        int site = titles.indexOf("Weather site");
        list.performItemClick(list.getChildAt(site - list.getFirstVisiblePosition()), site, site);
        host.settle();
        assertEquals("http://weather.example/", shadowOf(currentWebView()).getLastLoadedUrl());
    }


    static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((IInput) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void hotSearchConfigOfTheServerShowsTheHotBoardEntryAndTheHotWordsInTheSearchPage() throws Exception {
        answers.put("/switchList/index", "{\"data\":{\"h5Search\":{\"url\":\"http://hot.example/board\","
                + "\"searchPageSwitch\":1,\"videoBarSwitch\":2,\"version\":7}}}");
        StringBuilder words = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            words.append(i > 1 ? "," : "").append("{\"title\":\"hot ").append(i).append("\",\"jumpUrl\":\"http://hot.example/").append(i).append("\"}");
        }
        answers.put("/searchWord/getSearchWordData", "{\"stat\":1,\"data\":{\"version\":\"5\",\"list\":[" + words + "]}}");
        openUrlInput();
        RulesTestSupport.waitFor(() -> KVStoreManager.getInstance().getByKey(ConfigKeys.HOT_SEARCH_SEARCH_PAGE) != null
                && HotWordsManager.queryList(0, 10).size() == 8);
        enter("");

        openUrlInput();
        View board = browser.findViewById(R.id.head_url_hot_search_container);
        assertEquals(View.VISIBLE, board.getVisibility());
        RecyclerView hotWords = (RecyclerView) browser.findViewById(R.id.rv_search_hot_word_list);
        assertEquals(6, hotWords.getAdapter().getItemCount());
        board.performClick();
        host.settle();
        assertEquals("http://hot.example/board", shadowOf(currentWebView()).getLastLoadedUrl());
    }
}
