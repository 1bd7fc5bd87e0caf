package com.veltetor.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.veltetor.browser.BrowserContract;
import com.veltetor.compats.CompatBrowser;

import java.io.File;
import java.util.Map;

/**
 * Carries out the clear-browsing-data dialog: each option that is true clears its kind of data.
 * Runs off the main thread.
 */
public class SettingsManager {

    private SettingsManager() {
    }

    public static void saveOptions(Map<String, Boolean> options) {
        if (options == null) {
            return;
        }
        Context context = CompatBrowser.getApplication();
        ContentResolver resolver = context.getContentResolver();
        if (isOn(options, "WIPECookies")) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
        if (isOn(options, "WIPEWebViewCache")) {
            WebStorage.getInstance().deleteAllData();
            deleteContents(context.getCacheDir());
        }
        if (isOn(options, "WipeHistory")) {
            resolver.delete(BrowserContract.HistoryTable.HISTORY_URI, null, null);
        }
        if (isOn(options, "WipeSearch")) {
            resolver.delete(BrowserContract.SearchesTable.SEARCHES_URI, null, null);
        }
    }

    private static boolean isOn(Map<String, Boolean> options, String key) {
        Boolean value = options.get(key);
        return value != null && value;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
