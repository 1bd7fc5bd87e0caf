package com.veltetor.js.adblock;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.veltetor.base.structure.MultiValueMap;
import com.veltetor.database.BrowserDatabase;
import com.veltetor.rules.RulesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * What the page scripts call on window.browser2345adb: an ad the page hid after the user marked
 * it is stored for its site, one the page could not find or one for another site is not, and removed ad elements are
 * counted.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockApiForJsTest {

    @Test
    public void aHiddenMarkedAdIsStoredForItsSiteAndRemovedAdsAreCounted() {
        RulesTestSupport.setApplication();
        AdBlockApiForJs api = new AdBlockApiForJs();
        api.pageUrl = "http://news.example.org/a.html"; // the page the web view shows
        api.record("http://news.example.org/a.html", "news.example.org", "http://ads.example.net/x", "#top-ad", true);
        api.record("http://news.example.org/a.html", null, "http://ads.example.net/y", null, false);
        api.record("http://other.example.org/", "other.example.org", "http://ads.example.net/z", "#ad", true); // not its site

        BrowserDatabase database = BrowserDatabase.getInstance();
        assertEquals(1, database.getAdMarkCount());
        MultiValueMap<String, Pair<String, String>> marks = database.getAdUrlMap();
        List<Pair<String, String>> site = marks.getValues("news.example.org");
        assertEquals("http://ads.example.net/x", site.get(0).first);
        assertEquals("#top-ad", site.get(0).second);

        AdBlockManager2.clearCount("single_calculate");
        int total = AdBlockManager2.getMatchCount("all_calculate");
        api.showAdbNumber(3);
        assertEquals(3, AdBlockManager2.getMatchCount("single_calculate"));
        assertEquals(total + 3, AdBlockManager2.getMatchCount("all_calculate"));
    }
}
