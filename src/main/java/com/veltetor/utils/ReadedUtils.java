package com.veltetor.utils;

import android.text.TextUtils;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 搜索联想里资讯和视频的已读记录，按 newsId 存在偏好里，保留最近 {@link #MAX_COUNT} 条。
 */
public class ReadedUtils {

    static final String PREF_KEY = "search_readed_news_ids";
    static final int MAX_COUNT = 200;

    private ReadedUtils() {
    }

    /**
     * 已读的 id，按阅读先后排列；没有时返回空列表。
     */
    public static synchronized ArrayList<String> getReadedIds() {
        ArrayList<String> ids = new ArrayList<>();
        String json = PreferenceUtils.getString(CompatBrowser.getApplication(), PREF_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return ids;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (Exception e) {
            ids.clear();
        }
        return ids;
    }

    /**
     * 记为已读；已有的 id 移到最后，超过上限时丢掉最早的。
     */
    public static synchronized void markRead(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ArrayList<String> ids = getReadedIds();
        ids.remove(id);
        ids.add(id);
        while (ids.size() > MAX_COUNT) {
            ids.remove(0);
        }
        PreferenceUtils.putString(CompatBrowser.getApplication(), PREF_KEY, new JSONArray(ids).toString());
    }
}
