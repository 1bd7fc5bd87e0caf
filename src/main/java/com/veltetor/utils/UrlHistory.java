/*
 * Tracks up to two recently visited URLs in a static set after normalizing them with UrlUtils.
 * setSingleUrl starts a fresh record, addRecentUrl adds only once a record exists, and a third
 * distinct URL empties the set. Example: seed A and add B to get two entries; adding C then clears
 * everything, so hasRecentUrls turns false.
 */
package com.veltetor.utils;

import android.text.TextUtils;

import com.veltetor.webframe.UrlUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 最近浏览的网址记录
 */

public class UrlHistory {
    private static Set<String> recentUrls = new HashSet<>(3);

    public static void addRecentUrl(String str) {
        String url;
        // 只有在已有记录时才继续记录
        if (recentUrls.size() == 0) {
            return;
        }

        url = UrlUtils.normalizeUrl(str);

        if (!TextUtils.isEmpty(url)) {
            recentUrls.add(url);
        }

        if (recentUrls.size() > 2) {
            recentUrls.clear();
        }
    }

    public static void setSingleUrl(String str) {
        recentUrls.clear();
        String url = UrlUtils.normalizeUrl(str);
        recentUrls.add(url);
    }

    public static boolean hasRecentUrls() {
        return recentUrls.size() == 1 || recentUrls.size() == 2;
    }

    public static void clearRecentUrls() {
        recentUrls.clear();
    }
}
