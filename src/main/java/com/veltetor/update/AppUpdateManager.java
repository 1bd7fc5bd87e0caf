package com.veltetor.update;

import android.preference.PreferenceManager;

import com.veltetor.compats.CompatBrowser;

import java.util.Observable;

/**
 * 新版本提示：检查到新版本时设置入口亮红点（"setting_hint"），设置页的升级横幅显示过后红点消失；
 * 每次变化通知观察者（设置页、我的页面）。
 */
public class AppUpdateManager extends Observable {
    private static final String KEY_SETTING_HINT = "setting_hint";
    private static AppUpdateManager sInstance;

    public static synchronized AppUpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppUpdateManager();
        }
        return sInstance;
    }

    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.deleteObservers();
            sInstance = null;
        }
    }

    /** 检查到新版本。 */
    public void onNewVersion() {
        setSettingHint(true);
    }

    public void onBannerShown() {
        setSettingHint(FeedBackHintManager.getInstance().hasNewFeedback());
    }

    private void setSettingHint(boolean hint) {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit()
                .putBoolean(KEY_SETTING_HINT, hint).apply();
        setChanged();
        notifyObservers(hint);
    }
}
