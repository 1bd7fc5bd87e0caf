package com.veltetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetor.rules.RulesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadedUtilsTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    @Test
    public void readIdsPersistOnceEachInReadingOrderUpToTheLimit() {
        assertTrue(ReadedUtils.getReadedIds().isEmpty());
        ReadedUtils.markRead("news-1");
        ReadedUtils.markRead("video-2");
        ReadedUtils.markRead("news-1");
        ReadedUtils.markRead("");
        assertEquals(Arrays.asList("video-2", "news-1"), ReadedUtils.getReadedIds());

        for (int i = 0; i < ReadedUtils.MAX_COUNT; i++) {
            ReadedUtils.markRead("id-" + i);
        }
        List<String> ids = ReadedUtils.getReadedIds();
        assertEquals(ReadedUtils.MAX_COUNT, ids.size());
        assertEquals("id-0", ids.get(0));
        assertEquals("id-" + (ReadedUtils.MAX_COUNT - 1), ids.get(ids.size() - 1));
    }
}
