/*
 * Resolves the addresses of three hybrid pages (a menu page, a task page and a novel index page)
 * from shared preferences, using a fallback chain. Each getter first reads its own debug override
 * key. If that is empty, it reads the remote key written by the matching setter. If that is also
 * empty, it returns a default built from the backend URL. A setter stores a non-empty value, and
 * hands an empty or null value to PreferenceUtils.remove instead.
 */
package com.veltetor.jsbridge;

import android.text.TextUtils;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.EnvUrls;

/**
 * hybrid 的地址配置类
 */

public class H5UrlConfig {

    private static final String REMOTE_MYWEB_KEY = "remotemyweb";
    private static final String REMOTE_TASKCENTER_KEY = "remotetaskcenter";
    private static final String REMOTE_NOVEL_KEY = "remotenovel";

    /**
     * These defaults are computed once, when the class is initialised, so a backend URL that
     * EnvUrls returns later does not change them.
     */
    private static final String MENU_URL = EnvUrls.getBackendUrl() + "/h5/menu";
    private static final String TASK_URL = EnvUrls.getBackendUrl() + "/h5/task";
    private static final String NOVEL_INDEX_URL = EnvUrls.getBackendUrl() + "/h5/novel/index";

    public static void setMyWebUrl(String value) {
        setConfigValue(REMOTE_MYWEB_KEY, value);
    }

    public static void setNovelUrl(String value) {
        setConfigValue(REMOTE_NOVEL_KEY, value);
    }

    public static void setTaskCenterUrl(String value) {
        setConfigValue(REMOTE_TASKCENTER_KEY, value);
    }

    public static String getMyWebUrl() {
        // Passing "" as the default makes an unset debug key come back empty, so control falls
        // through to the remote key and then to MENU_URL.
        String debugUrl = getConfigOrDefault("sp_debug_use_mine_url", "");
        if (!TextUtils.isEmpty(debugUrl)) {
            return debugUrl;
        }
        return getConfigOrDefault(REMOTE_MYWEB_KEY, MENU_URL);
    }

    public static String getNovelUrl() {
        String debugUrl = getConfigOrDefault("sp_debug_use_nvel_url", "");
        if (!TextUtils.isEmpty(debugUrl)) {
            return debugUrl;
        }
        return getConfigOrDefault(REMOTE_NOVEL_KEY, NOVEL_INDEX_URL);
    }

    public static String getTaskCenterUrl() {
        String debugUrl = getConfigOrDefault("sp_debug_use_task_url", "");
        if (!TextUtils.isEmpty(debugUrl)) {
            return debugUrl;
        }
        return getConfigOrDefault(REMOTE_TASKCENTER_KEY, TASK_URL);
    }

    /**
     * An empty stored string counts as unset, so a key saved as "" still yields def; for example,
     * an empty "remotenovel" value makes getNovelUrl return NOVEL_INDEX_URL.
     */
    public static String getConfigOrDefault(String key, String def) {
        String config = PreferenceUtils.getString(CompatBrowser.getApplication(), key, "");
        String result = def;
        if (!TextUtils.isEmpty(config)) {
            result = config;
        }
        return result;
    }

    private static void setConfigValue(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PreferenceUtils.putString(CompatBrowser.getApplication(), key, value);
        } else {
            PreferenceUtils.remove(CompatBrowser.getApplication(), key);
        }
    }

}
