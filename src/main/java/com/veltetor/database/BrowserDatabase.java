package com.veltetor.database;

import android.util.Pair;

import com.veltetor.base.structure.MultiValueMap;
import com.veltetor.compats.CompatBrowser;

/**
 * The browser's greenDAO database: one session over every table of the schema (DaoMaster), and
 * the ads the user marked by hand.
 */
public class BrowserDatabase {
    private static final String DB_NAME = "browser.db";

    private static volatile BrowserDatabase instance;

    private final DaoSession session;

    private BrowserDatabase() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(CompatBrowser.getApplication(), DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static BrowserDatabase getInstance() {
        if (instance == null) {
            synchronized (BrowserDatabase.class) {
                if (instance == null) {
                    instance = new BrowserDatabase();
                }
            }
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }

    /** How many ads the user has marked. */
    public long getAdMarkCount() {
        return session.getManualAdBlockRuleDao().count();
    }

    /** The marked ads by page domain: each ad's link and the id or class of its element. */
    public MultiValueMap<String, Pair<String, String>> getAdUrlMap() {
        MultiValueMap<String, Pair<String, String>> map = new MultiValueMap<>();
        for (ManualAdBlockRule rule : session.getManualAdBlockRuleDao().loadAll()) {
            if (rule.domain != null) {
                map.add(rule.domain, new Pair<>(rule.adUrl, rule.tag));
            }
        }
        return map;
    }

    /** Stores an ad the user marked: the page's domain, the ad's link and its element's "#id" or ".class". */
    public void addAdMark(String domain, String adUrl, String tag) {
        ManualAdBlockRule rule = new ManualAdBlockRule();
        rule.domain = domain;
        rule.adUrl = adUrl;
        rule.tag = tag;
        session.getManualAdBlockRuleDao().insert(rule);
    }
}
