package com.veltetor.commwebsite;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.homepages.CommWebsiteCache;
import com.veltetor.homepages.NavSiteConverter;

import java.util.List;

/**
 * Adds a site to the home page's grid: typed by the user, or picked from bookmarks or history.
 */
public class QuickLinkManager {

    /**
     * The site's favicon address, from its host; "" when the url has none.
     */
    public static String getFavicon(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return "";
        }
        String scheme = TextUtils.isEmpty(uri.getScheme()) ? "http" : uri.getScheme();
        return scheme + "://" + uri.getHost() + "/favicon.ico";
    }

    public static String getIconForUrl(String url) {
        return getFavicon(url);
    }

    /**
     * False when a site of that url is already in the grid.
     */
    public static boolean addQuickLink(Context context, String title, String url, String icon, int page) {
        CommWebsite site = new CommWebsite(title, url, icon);
        return addCommWebsite(context, site, page);
    }

    public static synchronized boolean addCommWebsite(Context context, CommWebsite site, int page) {
        if (site == null || TextUtils.isEmpty(site.url)) {
            return false;
        }
        List<CommWebsite> list = NavSiteConverter.currentWebsites();
        CommWebsite old = null;
        for (CommWebsite item : list) {
            if (TextUtils.equals(item.url, site.url)) {
                old = item;
            }
        }
        if (old != null && !old.isDeleted() && old.isIndex()) {
            return false;
        }
        if (old != null) {
            list.remove(old);
        }
        site.addedByUser = 1;
        site.type = 0;
        site.indexFlag = 1;
        site.isDelAbled = 1;
        list.add(site);
        CommWebsiteCache.save(list);
        return true;
    }
}
