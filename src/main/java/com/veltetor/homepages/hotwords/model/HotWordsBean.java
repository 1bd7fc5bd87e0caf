package com.veltetor.homepages.hotwords.model;

import com.veltetor.homepages.hotwords.db.HotWordsEntity;

import java.util.List;

/**
 * The hot-words response: stat 1 when data holds a new version of the words.
 */
public class HotWordsBean {
    public int stat;
    public Data data;

    public static class Data {
        public String version;
        public List<HotWordsEntity> list;
    }
}
