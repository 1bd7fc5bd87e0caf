package com.veltetor.push.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.push.cache.DesktopPushCache;
import com.veltetor.push.model.PushContent;

import java.util.HashSet;
import java.util.Set;

/**
 * 记下已展示过的桌面推送：展示过的消息从缓存里去掉，不再展示。
 */
public class PushRecordStore {

    private static final String PREF_SHOWN = "pre_push_desktop_shown";

    /** 启动时去掉缓存里已展示过的消息。 */
    public static void start() {
        SharedPreferences preferences = preferences();
        String json = preferences.getString(DesktopPushCache.PREF_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PushContent cached = JSON.parseObject(json, PushContent.class);
        if (cached == null || isShown(cached.localId)) {
            preferences.edit().remove(DesktopPushCache.PREF_KEY).apply();
        }
    }

    public static void record(PushContent pushContent) {
        if (pushContent == null || TextUtils.isEmpty(pushContent.localId)) {
            return;
        }
        SharedPreferences preferences = preferences();
        Set<String> shown = new HashSet<>(preferences.getStringSet(PREF_SHOWN, new HashSet<String>()));
        shown.add(pushContent.localId);
        preferences.edit().putStringSet(PREF_SHOWN, shown).remove(DesktopPushCache.PREF_KEY).apply();
    }

    public static boolean isShown(String localId) {
        return preferences().getStringSet(PREF_SHOWN, new HashSet<String>()).contains(localId);
    }

    private static SharedPreferences preferences() {
        Context context = CompatBrowser.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
