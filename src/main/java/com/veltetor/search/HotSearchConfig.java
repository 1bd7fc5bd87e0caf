/*
 * Reads hot-search settings from cloud-controlled key-value entries and copies them into
 * preferences. syncSearchPageConfig copies the hot_search_search_page value into the
 * hot_search_open_browser entry, which getHotSearchUrl later parses for its url. It also stores
 * the search-page and video-bar switches. syncHotSearchVersion stores the version from the same
 * entry. The two isShown methods only read preferences, so they reflect the last sync.
 */
package com.veltetor.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.kvstore.KVStoreManager;
import com.veltetor.switchlist.SwitchListBean;

public class HotSearchConfig {

    public static String getHotSearchUrl() {
        // Stays empty when the entry is missing or empty, the JSON does not parse, or the parsed
        // url is empty.
        String hotSearchUrl = "";
        try {
            // 从云控解析获取搜索页热词跳转的url地址
            KVStoreEntity hotSearchOpenBrowserKv =
                    KVStoreManager.getInstance().getByKey("hot_search_open_browser");
            if (hotSearchOpenBrowserKv != null) {
                String configData = hotSearchOpenBrowserKv.getValue();
                if (!TextUtils.isEmpty(configData)) {
                    SwitchListBean.DataBean.H5SearchSwitch openBrowserBean = JSON.parseObject(configData,
                            SwitchListBean.DataBean.H5SearchSwitch.class);
                    if (openBrowserBean != null && !TextUtils.isEmpty(openBrowserBean.url)) {
                        hotSearchUrl = openBrowserBean.url;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the caller gets the empty default.
            e.printStackTrace();
        }
        return hotSearchUrl;
    }

    // 是否展示搜索页四宫格热搜
    public static boolean isHotSearchShown() {
        // The default of 2 treats a never-synced value as hidden. Only a stored 1 means shown, so
        // 0 and 2 both give false.
        int isShown = PreferenceUtils.getInt(CompatBrowser.getApplication(), "sp_show_hot_search",
                2);
        return isShown == 1;
    }

    // 同步搜索页四宫格热搜和视频热搜的显示开关
    public static void syncSearchPageConfig() {
        try {
            KVStoreEntity entity = KVStoreManager.getInstance()
                    .getByKey("hot_search_search_page");
            if (entity == null) return;

            String configData = entity.getValue();
            if (!TextUtils.isEmpty(configData)) {
                // 存入到云控使用的表
                KVStoreEntity hotSearchOpenBrowserKv = new KVStoreEntity();
                hotSearchOpenBrowserKv.setKey("hot_search_open_browser");
                hotSearchOpenBrowserKv.setValue(configData);
                KVStoreManager.getInstance().save(hotSearchOpenBrowserKv);

                String data = entity.getValue();
                if (data == null || TextUtils.isEmpty(data)) return;

                SwitchListBean.DataBean.H5SearchSwitch searchPageBean =
                        JSON.parseObject(data, SwitchListBean.DataBean.H5SearchSwitch.class);
                if (searchPageBean == null) return;

                // Switch values are stored exactly as parsed; the readers only check for 1.
                PreferenceUtils.putInt(CompatBrowser.getApplication(),
                        "sp_show_hot_search", searchPageBean.searchPageSwitch);
                PreferenceUtils.putInt(CompatBrowser.getApplication(),
                        "sp_show_hot_search_video", searchPageBean.videoBarSwitch);
            }
        } catch (Exception e) {
            // Writes made before an exception are kept, so the copied entry can exist without the
            // switch preferences.
            e.printStackTrace();
        }
    }

    // 是否展示视频热搜
    public static boolean isHotSearchVideoShown() {
        // Same rule as the search-page switch: a missing value reads as 2, which means hidden.
        int isShown = PreferenceUtils.getInt(CompatBrowser.getApplication(), "sp_show_hot_search_video",
                2);
        return isShown == 1;
    }

    // 同步四宫格版本号
    public static void syncHotSearchVersion() {
        try {
            KVStoreEntity entity = KVStoreManager.getInstance()
                    .getByKey("hot_search_search_page");
            if (entity == null) return;

            String data = entity.getValue();
            // A missing or empty entry leaves the stored version unchanged.
            if (data == null || TextUtils.isEmpty(data)) return;

            SwitchListBean.DataBean.H5SearchSwitch searchPageBean =
                    JSON.parseObject(data, SwitchListBean.DataBean.H5SearchSwitch.class);
            if (searchPageBean == null) return;

            PreferenceUtils.putInt(CompatBrowser.getApplication(),
                    "sp_hot_search_version", searchPageBean.version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
