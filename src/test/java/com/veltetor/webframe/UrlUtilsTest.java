package com.veltetor.webframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {
    private static final String ENGINE = "https://m.search.test/s?from=app&word=%s";

    @Test
    public void typedAddressesOpenAndWordsAreSearched() {
        assertEquals("http://example.com/a", UrlUtils.buildUrl(null, " example.com/a ", true, ENGINE));
        assertEquals("https://example.com", UrlUtils.buildUrl(null, "https://example.com", true, ENGINE));
        assertEquals("https://m.search.test/s?from=app&word=hello+world",
                UrlUtils.buildUrl(null, "hello world", true, ENGINE));
        assertNull(UrlUtils.buildUrl(null, "hello world", false, ENGINE));
        assertNull(UrlUtils.buildUrl(null, "  ", true, ENGINE));
        assertTrue(UrlUtils.isSearchKeyword("天气"));
        assertFalse(UrlUtils.isSearchKeyword("news.example.com"));
    }

    @Test
    public void onlyCompleteAddressesAreUrls() {
        assertTrue(UrlUtils.isUrl("http://example.com/x?y=1"));
        assertTrue(UrlUtils.isUrl("about:blank"));
        assertFalse(UrlUtils.isUrl("example.com"));
        assertFalse(UrlUtils.isUrl("http://exa mple.com"));
        assertTrue(UrlUtils.isWebUrl("https://example.com"));
        assertFalse(UrlUtils.isWebUrl("file:///sdcard/a.html"));
    }

    @Test
    public void searchPagesOfOneEngineNormalizeAlike() {
        assertEquals(UrlUtils.normalizeUrl(ENGINE), UrlUtils.normalizeUrl("https://M.search.test/s/?word=abc#top"));
        assertEquals("", UrlUtils.normalizeUrl(null));
    }

    @Test
    public void hostsAndDomains() {
        assertEquals("news.example.com", UrlUtils.getHost("https://News.Example.com/a"));
        assertEquals("example.com", UrlUtils.getDomain("www.example.com"));
        assertEquals("example.com", UrlUtils.getRootDomain("http://a.b.example.com/"));
    }

    @Test
    public void paramsAreEncodedAndKeepTheFragment() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("id", null);
        assertEquals("http://x.test/p?q=1&name=a+b&id=#f", UrlUtils.appendParams("http://x.test/p?q=1#f", params));
        assertEquals("http://x.test/p?name=a+b&id=", UrlUtils.appendParams("http://x.test/p", params));
    }
}
