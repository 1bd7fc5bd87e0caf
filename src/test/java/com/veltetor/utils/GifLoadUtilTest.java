package com.veltetor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.widget.GifView;
import com.veltetor.rules.RulesTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The menu ad's gif: downloaded once into the gif cache under its url's md5, shown from there
 * afterwards; a failed download is reported and leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
public class GifLoadUtilTest {
    private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7", Base64.DEFAULT);

    private MockWebServer server;
    private final List<String> results = new ArrayList<>();
    private final GifLoadUtil.GifLoadCallback callback = new GifLoadUtil.GifLoadCallback() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onError() {
            results.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        RulesTestSupport.setApplication();
        server = new MockWebServer();
        server.start();
        OkGo.getInstance().setOkHttpClient(RulesTestSupport.clientTo(server));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aGifIsDownloadedOnceThenShownFromTheCache() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(GIF)));
        String url = "http://ads.example.com/menu.gif";
        GifView view = new GifView(RuntimeEnvironment.getApplication());

        GifLoadUtil.loadGif(url, view, callback);
        waitForResults(1);
        File cached = new File(Constants.Dirs.getGifDir() + FileMd5Util.md5(url));
        assertEquals("success", results.get(0));
        assertArrayEquals(GIF, Files.readAllBytes(cached.toPath()));
        assertFalse(new File(cached.getPath() + ".tmp").exists());

        GifLoadUtil.loadGif(url, view, callback);
        assertEquals(2, results.size());
        assertEquals("success", results.get(1));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailedDownloadIsReportedAndCachesNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = "http://ads.example.com/missing.gif";

        GifLoadUtil.loadGif(url, new GifView(RuntimeEnvironment.getApplication()), callback);
        waitForResults(1);

        assertEquals("error", results.get(0));
        assertFalse(new File(Constants.Dirs.getGifDir() + FileMd5Util.md5(url)).exists());
    }

    private void waitForResults(final int count) throws Exception {
        RulesTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= count;
            }
        });
    }
}
