package com.veltetor.homepages.navsiteutils;

import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.homepages.CommWebsiteCache;
import com.veltetor.homepages.NavSiteConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's edits of the nav-site grid: the new order, a deleted site.
 */
public class NavSiteManager {
    private static NavSiteManager instance;

    public static synchronized NavSiteManager getInstance() {
        if (instance == null) {
            instance = new NavSiteManager();
        }
        return instance;
    }

    /**
     * The grid's sites in their new order; sites the user deleted earlier stay after them.
     */
    public synchronized void saveCommWebsites(List<CommWebsite> sites) {
        List<CommWebsite> list = new ArrayList<>(sites);
        for (CommWebsite old : NavSiteConverter.currentWebsites()) {
            if (old.isDeleted() && CommWebsiteCache.find(list, old) == null) {
                list.add(old);
            }
        }
        CommWebsiteCache.save(list);
    }

    /**
     * Removes a site the user added.
     */
    public synchronized void deleteSite(CommWebsite site) {
        List<CommWebsite> list = NavSiteConverter.currentWebsites();
        CommWebsite old = CommWebsiteCache.find(list, site);
        if (old != null) {
            list.remove(old);
            CommWebsiteCache.save(list);
        }
    }

    /**
     * Replaces the stored entry of the same site, e.g. a server's site the user deleted.
     */
    public synchronized void updateSite(CommWebsite site) {
        List<CommWebsite> list = NavSiteConverter.currentWebsites();
        CommWebsite old = CommWebsiteCache.find(list, site);
        if (old != null) {
            list.set(list.indexOf(old), site);
        } else {
            list.add(site);
        }
        CommWebsiteCache.save(list);
    }
}
