package com.veltetor.search.suggest;

import android.text.TextUtils;

import com.veltetor.database.InputHistoryManager;
import com.veltetor.search.suggest.model.RecomItemModel;
import com.veltetor.search.suggest.model.SuggestItem;

import java.util.List;
import java.util.Locale;

/**
 * 本地联想：输入记录里含关键词的（最近的在前，最多 count 条）放进第一组；第二组留给书签和历史。
 */
class AssociationDataProcessorHelper {

    static void store(String keyword, int count, List<RecomItemModel> primary, List<RecomItemModel> secondary) {
        if (TextUtils.isEmpty(keyword) || count <= 0) {
            return;
        }
        String key = keyword.toLowerCase(Locale.getDefault());
        for (SuggestItem record : InputHistoryManager.getInstance().queryRecords()) {
            if (primary.size() >= count) {
                break;
            }
            String title = record.title == null ? "" : record.title.toLowerCase(Locale.getDefault());
            String url = record.url == null ? "" : record.url.toLowerCase(Locale.getDefault());
            if (title.contains(key) || url.contains(key)) {
                primary.add(new RecomItemModel(record.title, record.url, record.type));
            }
        }
    }
}
