package com.veltetor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.push.cache.DesktopPushCache;
import com.veltetor.push.model.PushContent;
import com.veltetor.push.record.PushRecordStore;
import com.veltetor.rules.RulesTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The desktop push: its cover image is downloaded, kept only when its md5 matches, and the
 * message is cached until it has been shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopPushCacheTest {
    private MockWebServer server;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        RulesTestSupport.setApplication();
        server = new MockWebServer();
        server.start();
        OkGo.getInstance().setOkHttpClient(RulesTestSupport.clientTo(server));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        PushHelper.setIDesktopPush(null);
    }

    private PushContent content(String md5) {
        PushContent content = new PushContent();
        content.localId = "p1";
        content.img = "http://push.example.com/cover.png";
        content.imgMd5 = md5;
        content.landUrl = "http://news.example.com/1";
        content.duration = 3;
        return content;
    }

    @Test
    public void aVerifiedCoverIsCachedAndDroppedOnceShown() throws Exception {
        server.enqueue(new MockResponse().setBody("cover"));
        final AtomicInteger timers = new AtomicInteger();
        PushHelper.setIDesktopPush(timers::incrementAndGet);

        DesktopPushCache.getInstance(RuntimeEnvironment.getApplication()).cacheContent(content(FileMd5Util.md5("cover")));
        RulesTestSupport.waitFor(() -> preferences.contains(DesktopPushCache.PREF_KEY));

        PushContent cached = JSON.parseObject(preferences.getString(DesktopPushCache.PREF_KEY, null), PushContent.class);
        assertTrue(new File(cached.localPath).isFile());
        assertEquals(1, timers.get());

        PushRecordStore.record(cached);
        PushRecordStore.start();
        assertNull(preferences.getString(DesktopPushCache.PREF_KEY, null));
        assertTrue(PushRecordStore.isShown("p1"));
    }

    @Test
    public void aCoverWithAnotherMd5IsNotCached() throws Exception {
        server.enqueue(new MockResponse().setBody("cover"));
        DesktopPushCache.getInstance(RuntimeEnvironment.getApplication()).cacheContent(content("0000"));
        RulesTestSupport.waitFor(() -> server.getRequestCount() == 1);
        Thread.sleep(300);
        RulesTestSupport.waitFor(() -> true);
        assertNull(preferences.getString(DesktopPushCache.PREF_KEY, null));
    }
}
