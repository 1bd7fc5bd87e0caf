package com.veltetor.homepages;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.commwebsite.CommWebsite;
import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * The local list of the home page's sites, kept in the preferences so that the user's edits last
 * across restarts. Entries in grid order; sites the user deleted stay, flagged, after them.
 */
public class CommWebsiteCache {
    private static final String PREF_KEY = "sp_comm_website_list";
    private static List<CommWebsite> sList;

    /**
     * A copy of the stored list, empty when nothing is stored yet.
     */
    public static synchronized List<CommWebsite> getList() {
        if (sList == null) {
            sList = new ArrayList<>();
            String json = PreferenceUtils.getString(CompatBrowser.getApplication(), PREF_KEY, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<CommWebsite> stored = JSON.parseArray(json, CommWebsite.class);
                    if (stored != null) {
                        sList.addAll(stored);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>(sList);
    }

    /**
     * Takes a new server list. The user's own changes win: a site the user deleted stays deleted,
     * and the sites the user added follow the server's sites.
     */
    public static synchronized void setList(List<CommWebsite> remote) {
        List<CommWebsite> old = getList();
        List<CommWebsite> merged = new ArrayList<>();
        if (remote != null) {
            for (CommWebsite site : remote) {
                CommWebsite local = find(old, site);
                if (local != null && local.isDeleted()) {
                    merged.add(local);
                } else if (site != null) {
                    merged.add(site);
                }
            }
        }
        for (CommWebsite site : old) {
            if (site.addedByUser == 1 && find(merged, site) == null) {
                merged.add(site);
            }
        }
        save(merged);
    }

    /**
     * Stores the list as it is.
     */
    public static synchronized void save(List<CommWebsite> list) {
        sList = new ArrayList<>();
        if (list != null) {
            sList.addAll(list);
        }
        PreferenceUtils.putString(CompatBrowser.getApplication(), PREF_KEY, JSON.toJSONString(sList));
    }

    public static CommWebsite find(List<CommWebsite> list, CommWebsite site) {
        if (list != null) {
            for (CommWebsite item : list) {
                if (item != null && item.isSameSite(site)) {
                    return item;
                }
            }
        }
        return null;
    }
}
