package com.veltetor.homepages.hotwordloader;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.BrowserDatabase;
import com.veltetor.database.HotWordsEntityDao;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.hotwords.model.HotWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words kept in the database: the search hint turns to the next word each time one is
 * shown, and a word's display flag is set once it was shown, so its show is counted once.
 */
public class HotWordsManager {
    private static final String LAST_HINT_KEY = "hot_words_last_hint_id";

    private static HotWordsEntityDao dao() {
        return BrowserDatabase.getInstance().getSession().getHotWordsEntityDao();
    }

    /**
     * A new version of the words replaces the old ones.
     */
    public static synchronized void saveHotWords(HotWordsBean.Data data) {
        if (data == null || data.list == null) {
            return;
        }
        List<HotWordsEntity> words = new ArrayList<>();
        for (HotWordsEntity word : data.list) {
            if (word != null && word.title != null && word.title.length() > 0) {
                word._id = null;
                word.display = 0;
                words.add(word);
            }
        }
        dao().deleteAll();
        dao().insertInTx(words);
        PreferenceUtils.remove(CompatBrowser.getApplication(), LAST_HINT_KEY);
    }

    /**
     * The word of that id; for 0 the hint to show now: the word after the last one shown.
     */
    public static HotWordsEntity getHotWord(long id) {
        if (id != 0) {
            return queryById(id);
        }
        List<HotWordsEntity> all = queryList(0, Integer.MAX_VALUE);
        if (all.isEmpty()) {
            return null;
        }
        long last = PreferenceUtils.getLong(CompatBrowser.getApplication(), LAST_HINT_KEY, 0);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get_id() == last) {
                return all.get((i + 1) % all.size());
            }
        }
        return all.get(0);
    }

    public static HotWordsEntity queryById(long id) {
        return dao().load(id);
    }

    public static List<HotWordsEntity> queryList(int offset, int limit) {
        return dao().queryBuilder().orderAsc(HotWordsEntityDao.Properties._id).offset(offset).limit(limit).list();
    }

    /**
     * The word was shown as the hint: the next hint is the word after it.
     */
    public static void recordDisplayed(HotWordsEntity word) {
        if (word == null) {
            return;
        }
        PreferenceUtils.putLong(CompatBrowser.getApplication(), LAST_HINT_KEY, word.get_id());
        recordShow(word);
    }

    /**
     * The word was shown: its show is not counted again.
     */
    public static void recordShow(HotWordsEntity word) {
        if (word == null || word._id == null || word.display == 1) {
            return;
        }
        word.display = 1;
        dao().update(word);
    }

    public static void handleHotWord(HotWordsEntity word) {
        recordShow(word);
    }

    public static void recordClick(HotWordsEntity word) {
        recordShow(word);
    }
}
