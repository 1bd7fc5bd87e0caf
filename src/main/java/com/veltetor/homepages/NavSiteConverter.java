package com.veltetor.homepages;

import android.text.TextUtils;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.jump.JumpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the home page's sites between the server's form (NavSite) and the local form
 * (CommWebsite), and splits them into the pager's pages.
 */
public class NavSiteConverter {
    /**
     * Rows of the grid when the server gives none.
     */
    public static final int ROW_COUNT = 1;
    /**
     * Sites on one page: 14 pages of 6 give the 84 sites at most.
     */
    private static final int PAGE_SIZE = 6;
    private static final int MAX_PAGE_COUNT = 14;
    public static int sRowCount = ROW_COUNT;

    public static void init() {
        sRowCount = PreferenceUtils.getInt(CompatBrowser.getApplication(), NavSitesDataHelper.ROW_COUNT_PREF_KEY, ROW_COUNT);
    }

    public static void setRowCount(int rowCount) {
        if (rowCount <= 0) {
            rowCount = ROW_COUNT;
        }
        sRowCount = rowCount;
        PreferenceUtils.putInt(CompatBrowser.getApplication(), NavSitesDataHelper.ROW_COUNT_PREF_KEY, rowCount);
    }

    public static CommWebsite toCommWebsite(NavSite site) {
        CommWebsite website = new CommWebsite();
        website.id = site.id;
        website.title = site.title;
        website.icon = site.iconUrl;
        website.color = site.color;
        if (site.jumpBean != null) {
            website.url = site.jumpBean.url;
            website.jumpType = site.jumpBean.type;
        }
        website.isDelAbled = site.isDelAbled;
        website.addedByUser = site.addedByUser;
        website.locked = site.locked;
        website.movedByUser = site.movedByUser;
        website.scriptType = site.scriptType;
        website.isScriptShow = site.isScriptShow;
        website.scriptDownUrl = site.scriptDownUrl;
        website.scriptFileMd5 = site.scriptFileMd5;
        return website;
    }

    /**
     * The "add" tile is no site and is left out.
     */
    public static List<CommWebsite> toCommWebsites(List<NavSite> sites) {
        List<CommWebsite> list = new ArrayList<>();
        if (sites != null) {
            for (NavSite site : sites) {
                if (site != null && !TextUtils.equals(site.id, NavSite.ADD_MORE_ID)) {
                    list.add(toCommWebsite(site));
                }
            }
        }
        return list;
    }

    public static NavSite toNavSite(CommWebsite website) {
        NavSite site = new NavSite();
        site.id = website.id;
        site.title = website.title;
        site.iconUrl = website.icon;
        site.color = website.color;
        site.jumpBean = new JumpBean();
        site.jumpBean.url = website.url;
        site.jumpBean.type = website.jumpType;
        site.isDelAbled = website.isDelAbled;
        site.addedByUser = website.addedByUser;
        site.locked = website.locked;
        site.movedByUser = website.movedByUser;
        site.scriptType = website.scriptType;
        site.isScriptShow = website.isScriptShow;
        site.scriptDownUrl = website.scriptDownUrl;
        site.scriptFileMd5 = website.scriptFileMd5;
        return site;
    }

    /**
     * The sites the grid shows, in their order: deleted ones and those off the home page are
     * left out.
     */
    public static NavSitesEnvelop toEnvelope(List<CommWebsite> websites) {
        NavSitesEnvelop envelop = new NavSitesEnvelop();
        envelop.rowsCount = sRowCount;
        envelop.data = new ArrayList<>();
        if (websites != null) {
            for (CommWebsite website : websites) {
                if (website != null && website.isIndex() && !website.isDeleted()) {
                    envelop.data.add(toNavSite(website));
                }
            }
        }
        return envelop;
    }

    public static List<NavSite> toNavSites(NavSitesEnvelop envelop) {
        List<NavSite> sites = new ArrayList<>();
        if (envelop != null && envelop.data != null) {
            sites.addAll(envelop.data);
        }
        return sites;
    }

    /**
     * The sites as the home page shows them: the local list, else the bundled default config.
     */
    public static NavSitesEnvelop getNavSitesEnvelop() {
        List<CommWebsite> local = CommWebsiteCache.getList();
        if (!local.isEmpty()) {
            return toEnvelope(local);
        }
        return NavSitesDataHelper.loadEnvelopeFromCache();
    }

    /**
     * As the home page's grid shows them, with the "add" tile; never null.
     */
    public static NavSitesEnvelop loadCache() {
        NavSitesEnvelop envelop = NavSitesFragment.loadNavSitesEnvelope();
        if (envelop == null) {
            envelop = new NavSitesEnvelop();
        }
        if (envelop.data == null) {
            envelop.data = new ArrayList<>();
        }
        return envelop;
    }

    /**
     * The local list to change: the stored one, else the default config's sites.
     */
    public static List<CommWebsite> currentWebsites() {
        List<CommWebsite> local = CommWebsiteCache.getList();
        if (local.isEmpty()) {
            NavSitesEnvelop defaults = NavSitesDataHelper.loadEnvelopeFromCache();
            if (defaults != null) {
                local = toCommWebsites(defaults.data);
            }
        }
        return local;
    }

    public static int getPageCount(List<NavSite> sites) {
        if (sites == null || sites.isEmpty()) {
            return 0;
        }
        return Math.min((sites.size() + PAGE_SIZE - 1) / PAGE_SIZE, MAX_PAGE_COUNT);
    }

    public static List<NavSite> getPageSites(int page, List<NavSite> sites) {
        List<NavSite> pageSites = new ArrayList<>();
        if (sites != null && page >= 0) {
            int start = page * PAGE_SIZE;
            for (int i = start; i < sites.size() && i < start + PAGE_SIZE; i++) {
                pageSites.add(sites.get(i));
            }
        }
        return pageSites;
    }
}
