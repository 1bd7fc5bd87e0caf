/*
 * Holds the white-listed sites read from the private file white_sites, one entry per line, and
 * answers whether a URL is on that list. loadSites rebuilds the list from scratch. It runs after
 * the asset copy and after each download of the rule named white_domain. The list's version is
 * kept in preferences, and CloudRuleManager compares it with the server's version.
 */
package com.veltetor.rules;

import android.content.Context;

import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.UrlUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 白名单站点的管理类
 */
public class WhiteSitesManager {

    private static final String TAG = "WhiteSitesManager";
    private static final String VERSION_KEY = "white_sites_ver";
    public static final String FILE_NAME = "white_sites";
    /**
     * Duplicates are skipped on insert. Entries are kept exactly as read, with no trimming.
     */
    private static ArrayList<String> sites = new ArrayList<String>();
    public static final String DOMAIN_NAME = "white_domain";

    public static boolean isWhiteSite(String url) {
        // Matching is exact string equality: first the host or the whole URL, then the root domain
        // as UrlUtils derives it.
        String host = UrlUtils.getHost(url);
        if (sites.contains(host) || sites.contains(url)) {
            LogUtil.d(TAG, "1匹配到白名单" + "  url:" + url);
            return true;
        }
        String domain = UrlUtils.getRootDomain(url);
        if (sites.contains(domain)) {
            LogUtil.d(TAG, "2匹配到白名单" + "  url:" + url);
            return true;
        }
        return false;
    }

    private static void addSite(String site) {
        if (sites.contains(site)) {
            return;
        }
        sites.add(site);
    }

    public static void loadSites() {
        Context app = CompatBrowser.getApplication();
        if (app == null) {
            return;
        }
        // Cleared first so a reload keeps no stale entries. If the file is missing, the exception
        // is printed and the list stays empty.
        clearSites();
        BufferedReader bis = null;
        try {
            FileInputStream inputStream = app.openFileInput(FILE_NAME);
            bis = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bis.readLine()) != null) {
                addSite(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getVersion() {
        // Defaults to "0" until a download saves a version.
        return PreferenceUtils.getString(CompatBrowser.getApplication(), VERSION_KEY, "0");
    }

    private static void clearSites() {
        sites.clear();
    }

    public static void saveVersion(String version) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), VERSION_KEY, version);
    }
}
