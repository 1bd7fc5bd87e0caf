package com.veltetor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.CookieManager;

import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.browser.BrowserContract;
import com.veltetor.provider.BrowserProvider2;
import com.veltetor.setting.SettingsManager;
import com.veltetor.webframe.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DialogWipeDataViewTest {

    private static int count(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void clearsTheTickedKindsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        RulesTestSupport.setApplication();
        Robolectric.setupContentProvider(BrowserProvider2.class, BrowserContract.authority);
        ContentResolver resolver = app.getContentResolver();
        ContentValues visit = new ContentValues();
        visit.put(BrowserContract.HistoryTable.URL, "http://example.com/");
        resolver.insert(BrowserContract.HistoryTable.HISTORY_URI, visit);
        BrowserContract.insertSearch(resolver, "weather");
        CookieManager.getInstance().setCookie("http://example.com/", "a=1");

        DialogWipeDataView view = new DialogWipeDataView(app);
        view.findViewById(R.id.wipe_search).performClick();
        assertFalse(BrowserSettings.getInstance().isWipeSearch());

        // The options as the menu's clear-data action reads them when the user confirms.
        Map<String, Boolean> options = new HashMap<>();
        options.put("WIPECookies", BrowserSettings.getInstance().isWipeCookies());
        options.put("WIPEWebViewCache", BrowserSettings.getInstance().isWipeWebViewCache());
        options.put("WipeHistory", BrowserSettings.getInstance().isWipeHistory());
        options.put("WipeSearch", BrowserSettings.getInstance().isWipeSearch());
        SettingsManager.saveOptions(options);

        assertEquals(0, count(resolver, BrowserContract.HistoryTable.HISTORY_URI));
        assertEquals(1, count(resolver, BrowserContract.SearchesTable.SEARCHES_URI));
        assertFalse(CookieManager.getInstance().hasCookies());
    }
}
