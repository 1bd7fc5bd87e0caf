package com.veltetor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.rules.RulesTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The novel-mode script config: a code-200 answer's data names the white list and the script;
 * each is kept only when its md5 matches, and the white list then decides which sites are white.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadJsUtilTest {

    private static final String WHITE_LIST = "{\"site\":[\"novel.example.com\"]}";
    private static final String SCRIPT = "window.novelMode=1;";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        RulesTestSupport.setApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/v1/resource/js")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"novel\":{"
                            + "\"whiteSite\":{\"md5\":\"" + FileMd5Util.md5(WHITE_LIST) + "\",\"url\":\"http://cdn.example.com/white.json\"},"
                            + "\"mokayd\":{\"md5\":\"0123456789abcdef0123456789abcdef\",\"url\":\"http://cdn.example.com/mokayd.js\"}}}}");
                }
                return new MockResponse().setBody(path.startsWith("/white.json") ? WHITE_LIST : SCRIPT);
            }
        });
        server.start();
        OkGo.getInstance().setOkHttpClient(RulesTestSupport.clientTo(server));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void filesWhoseMd5MatchesAreKeptAndTheWhiteListDecides() throws Exception {
        assertFalse(LoadJsUtil.isWhiteSite("http://novel.example.com/book/1"));

        LoadJsUtil.fetchJsConfig();
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequestCount() >= 3
                        && new File(LoadJsUtil.LOCAL_DIR, LoadJsUtil.WHITE_SITE_FILE_NAME).exists()
                        && !new File(LoadJsUtil.LOCAL_DIR, LoadJsUtil.MOKAYD_FILE_NAME + ".tmp").exists();
            }
        });

        assertTrue(LoadJsUtil.isWhiteSite("http://novel.example.com/book/1"));
        assertFalse(LoadJsUtil.isWhiteSite("http://other.example.com/"));
        assertFalse(new File(LoadJsUtil.LOCAL_DIR, LoadJsUtil.MOKAYD_FILE_NAME).exists());
    }
}
