package com.veltetor.js.adblock;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.veltetor.database.BrowserDatabase;

/**
 * What page scripts call: the ad a user marked from the long-press menu, and the number of ad
 * elements the hiding script removed.
 */
public class AdBlockApiForJs {

    /** The address of the page the web view shows; the scripts run in it. */
    volatile String pageUrl;

    /**
     * Stores a marked ad when the page hid it: the site's host, the ad's link, and the "#id" or
     * ".class" of the element that holds it. A page stores marks for its own host alone.
     */
    @JavascriptInterface
    public void record(String pageUrl, String host, String adUrl, String tag, boolean hidden) {
        if (!hidden || TextUtils.isEmpty(host) || TextUtils.isEmpty(adUrl) || TextUtils.isEmpty(tag)
                || this.pageUrl == null || !host.equals(Uri.parse(this.pageUrl).getAuthority())) {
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
