package com.veltetor.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

/**
 * A white site is matched by its host, by its root domain, or by the exact url; a new file
 * replaces the old list.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteSitesManagerTest {

    @Test
    public void sitesMatchByHostRootDomainOrExactUrlAndAReloadReplacesThem() throws Exception {
        RulesTestSupport.setApplication();
        write("news.example.com\nexample.org\nhttp://exact.example.net/page\n");
        WhiteSitesManager.loadSites();

        assertTrue(WhiteSitesManager.isWhiteSite("http://news.example.com/a.html"));
        assertTrue(WhiteSitesManager.isWhiteSite("https://shop.example.org/item"));
        assertTrue(WhiteSitesManager.isWhiteSite("http://exact.example.net/page"));
        assertFalse(WhiteSitesManager.isWhiteSite("http://exact.example.net/other"));
        assertFalse(WhiteSitesManager.isWhiteSite("http://sports.example.com/"));

        write("sports.example.com\n");
        WhiteSitesManager.loadSites();
        assertTrue(WhiteSitesManager.isWhiteSite("http://sports.example.com/"));
        assertFalse(WhiteSitesManager.isWhiteSite("http://news.example.com/a.html"));
    }

    private static void write(String text) throws Exception {
        OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(WhiteSitesManager.FILE_NAME,
                Context.MODE_PRIVATE);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
