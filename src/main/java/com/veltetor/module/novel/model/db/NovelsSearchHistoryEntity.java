package com.veltetor.module.novel.model.db;

/** A word searched in the novel search. */
public class NovelsSearchHistoryEntity {
    public Long _id;
    public String history;
    public long time;

    public String getHistory() {
        return history;
    }
}
