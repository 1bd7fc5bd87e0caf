package com.veltetor.utils.eventmodel;

import com.veltetor.homepages.hotwords.db.HotWordsEntity;

/**
 * 首页热词更新（otto），带当前展示的热词。
 */
public class HotWordsEvent {

    public final HotWordsEntity hotWord;

    public HotWordsEvent(HotWordsEntity hotWord) {
        this.hotWord = hotWord;
    }
}
