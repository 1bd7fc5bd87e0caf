package com.veltetor.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;
import com.veltetor.rules.RulesTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The blacklist query: the server's answer decides whether a url is blacklisted, and the tab
 * listening is told to show the block page or to keep the url as visited.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListHelperTest implements BlackListHelper.OnResponseListener {

    private MockWebServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RulesTestSupport.setApplication();
        BlackListHelper.clearInstance();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean bad = request.getPath().contains("bad.example.com");
                return new MockResponse().setBody("{\"status\":" + bad + "}");
            }
        });
        server.start();
        OkGo.getInstance().setOkHttpClient(RulesTestSupport.clientTo(server));
        BlackListHelper.getInstance().setOnResponseListener(this);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theServersAnswerBlacklistsAUrlAndTellsTheListener() throws Exception {
        BlackListHelper.getInstance().checkUrl("http://bad.example.com/");
        BlackListHelper.getInstance().checkUrl("http://good.example.com/");
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() == 4;
            }
        });

        assertTrue(BlackListHelper.isBlackUrl("http://bad.example.com/"));
        assertTrue(BlackListHelper.isBlackUrl("http://bad.example.com"));
        assertFalse(BlackListHelper.isBlackUrl("http://good.example.com/"));
        assertTrue(events.contains("blacklist"));
        // a url the server clears stays recorded as visited: once when asked, once when cleared
        assertEquals(2, Collections.frequency(events, "add:http://good.example.com/"));
        assertFalse(events.contains("remove:http://good.example.com/"));
    }

    @Override
    public void onHandleBlacklist() {
        events.add("blacklist");
    }

    @Override
    public void onHandleAddUrlToMap(String url) {
        events.add("add:" + url);
    }

    @Override
    public void onHandleRemoveUrlFromMap(String url) {
        events.add("remove:" + url);
    }
}
