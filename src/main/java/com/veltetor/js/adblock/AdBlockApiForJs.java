package com.veltetor.js.adblock;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.veltetor.database.BrowserDatabase;

/**
 * What page scripts call: the ad a user marked from the long-press menu, and the number of ad
 * elements the hiding script removed.
 */
public class AdBlockApiForJs {

    /**
     * Stores a marked ad when the page hid it: the site's host, the ad's link, and the "#id" or
     * ".class" of the element that holds it.
     */
    @JavascriptInterface
    public void record(String pageUrl, String host, String adUrl, String tag, boolean hidden) {
        if (!hidden || TextUtils.isEmpty(host) || TextUtils.isEmpty(adUrl) || TextUtils.isEmpty(tag)) {
            return;
        }
        BrowserDatabase.getInstance().addAdMark(host, adUrl, tag);
    }

    @JavascriptInterface
    public void showAdbNumber(int count) {
        if (count > 0) {
            AdBlockManager2.addCount(count);
        }
    }
}
