package com.veltetor.homepages.hotwords.db;

import java.io.Serializable;

/**
 * A hot word: the title shown as the search hint, the page it opens, and its display and
 * statistics flags. Serializable, as it travels in a notification's intent.
 */
public class HotWordsEntity implements Serializable {
    public Long _id;
    public String title;
    public String jumpUrl;
    public int display;
    public int isStatistics;

    public long get_id() {
        return _id == null ? 0 : _id;
    }

    public int getDisplay() {
        return display;
    }
}
