package com.veltetor.clipboard;

import android.preference.PreferenceManager;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.ClipboardHelper;

/**
 * A URL that the clipboard popup offers.
 */
class ClipboardInfo {

    /**
     * The key under which the home page's clipboard bar keeps the last URL it showed
     * (ClipboardHelper.getNewClipboardUrl).
     */
    private static final String KEY_SHOWN_URL = "CLIPBOARD_URL";

    private final String url;

    ClipboardInfo(String url) {
        this.url = url;
    }

    /**
     * Records the URL as shown, so the home page's clipboard bar does not offer it again.
     */
    void save() {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication())
                .edit().putString(KEY_SHOWN_URL, url).apply();
    }

    /**
     * The user opened the URL: it is kept as the app's own, so no popup offers it again.
     */
    void open() {
        ClipboardHelper.saveClipboardUrl(url);
    }
}
