package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommWebsiteCacheTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
        CommWebsiteCache.save(new ArrayList<CommWebsite>());
    }

    private static CommWebsite site(String id, String url) {
        CommWebsite site = new CommWebsite(id, url, "");
        site.id = id;
        return site;
    }

    @Test
    public void aNewServerListKeepsTheUsersDeletionsAndAdditions() {
        CommWebsiteCache.setList(Arrays.asList(site("a", "http://a/"), site("b", "http://b/")));
        List<CommWebsite> local = CommWebsiteCache.getList();
        local.get(1).setType(1);
        local.get(1).setIndexFlag(0);
        CommWebsite own = new CommWebsite("mine", "http://mine/", "");
        own.addedByUser = 1;
        local.add(own);
        CommWebsiteCache.save(local);

        CommWebsiteCache.setList(Arrays.asList(site("c", "http://c/"), site("b", "http://b/"), site("a", "http://a/")));

        List<CommWebsite> merged = CommWebsiteCache.getList();
        assertEquals(4, merged.size());
        assertEquals("c", merged.get(0).id);
        assertTrue("b stays deleted", merged.get(1).isDeleted());
        assertEquals("a", merged.get(2).id);
        assertEquals("http://mine/", merged.get(3).url);
    }
}
