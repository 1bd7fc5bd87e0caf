/*
 * Keeps the server's feature switch list and the search and launch switches derived from it. The
 * switch-list object is loaded lazily from the key-value store entry "switch_list" and then held
 * in a static field. The speech and Baidu flags stay true until refreshSearchSwitches copies them
 * from preferences. The launch-record switch and hot search version are read from preferences on
 * every call, with no caching.
 */
package com.veltetor.switchlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.kvstore.KVStoreManager;

public class SwitchListCache {

    /**
     * Null until set or loaded. setCachedBean ignores null, so once a bean is held it is never
     * cleared.
     */
    private static SwitchListBean cachedBean;

    public static void setCachedBean(SwitchListBean switchListBean) {
        if (switchListBean != null) {
            cachedBean = switchListBean;
        }
    }

    /**
     * Defaults to enabled when nothing is cached or stored, or data is missing. Only a present
     * value other than 1 turns it off.
     */
    public static boolean isNotificationBarEnabled() {
        return getCachedBean() == null
                || getCachedBean().data == null
                || getCachedBean().data.notificationBarSwitch == 1;
    }


    /**
     * On failure the exception is printed and null is returned. This happens when the entry is
     * missing, its value is empty or parsing throws, and the next call then reads the store again.
     */
    public static SwitchListBean getCachedBean() {
        if (cachedBean == null) {
            KVStoreEntity kvStoreEntity = KVStoreManager.getInstance().getByKey("switch_list");
            if (kvStoreEntity != null) {
                String url = kvStoreEntity.getValue();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        cachedBean = JSON.parseObject(url, SwitchListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return cachedBean;
    }
    /**
     * Opposite default to isNotificationBarEnabled: false unless a bean with data exists and the
     * switch equals 1.
     */
    public static boolean isEquipmentPermissionEnabled() {
        return getCachedBean() != null
                && getCachedBean().data != null
                && getCachedBean().data.equipmentPermissionSwitch == 1;

    }

    /**
     * True until refreshSearchSwitches runs, even if preferences hold 0.
     */
    private static boolean speechSearchEnabled = true;

    public static final String KEY_CAN_USE_SPEECH_SEARCH = "sp_can_use_speech_search";

    /**
     * 是否可以使用语音搜索，默认为true
     */
    public static boolean isSpeechSearchEnabled() {
        return speechSearchEnabled;
    }

    private static boolean baiduSearchEnabled = true;

    public static final String KEY_USE_BAIDU_SEARCH = "sp_use_baidu_search";
    //是否展示新闻显示的时间戳
    public static final String KEY_SHOW_NEWS_TIME = "sp_show_news_time";
    //是否展示浏览器首页搜索关键词
    public static final String KEY_SHOW_HOT_SEARCH = "sp_show_hot_search";
    public static final String KEY_SHOW_HOT_SEARCH_VIDEO = "sp_show_hot_search_video";
    private static final int DEFAULT_HOT_SEARCH_VERSION = 0;
    public static final String KEY_HOT_SEARCH_VERSION = "sp_hot_search_version";

    /**
     * 默认为true 使用百度识别语音转文字
     */
    public static boolean isBaiduSearchEnabled() {
        return baiduSearchEnabled;
    }

    /**
     * 从偏好设置读取语音搜索相关开关
     */
    public static void refreshSearchSwitches() {
        // A missing key reads as 1 and so enables both switches. Any stored value other than 1,
        // such as 0 or 2, disables them.
        speechSearchEnabled = PreferenceUtils.getInt(CompatBrowser.getApplication(), KEY_CAN_USE_SPEECH_SEARCH, 1 /* 默认可以用 */) == 1;
        baiduSearchEnabled = PreferenceUtils.getInt(CompatBrowser.getApplication(), KEY_USE_BAIDU_SEARCH, 1 /* 默认使用百度搜索 */) == 1;

    }

    /**
     * Returns 0 when the key was never written.
     */
    public static int getHotSearchVersion() {
        return PreferenceUtils.getInt(CompatBrowser.getApplication(), KEY_HOT_SEARCH_VERSION, DEFAULT_HOT_SEARCH_VERSION);
    }

    public static final int LAUNCH_RECORD_SWITCH_ON=1;
    public static final int LAUNCH_RECORD_SWITCH_DEFAULT =2;
    public static final String KEY_LAUNCH_RECORD_SWITCH = "launch_record_switch";
    /**
     * The default is 2, so a missing key reads as disabled and only a stored 1 enables recording.
     */
    public static boolean isLaunchRecordEnabled() {
        return LAUNCH_RECORD_SWITCH_ON == PreferenceUtils.getInt(CompatBrowser.getApplication(),SwitchListCache.KEY_LAUNCH_RECORD_SWITCH,LAUNCH_RECORD_SWITCH_DEFAULT);
    }
    public static void setLaunchRecordSwitch(int switchOn) {
        PreferenceUtils.putInt(CompatBrowser.getApplication(),KEY_LAUNCH_RECORD_SWITCH,switchOn);
    }

}
