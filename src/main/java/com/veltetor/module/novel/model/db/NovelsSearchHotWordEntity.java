package com.veltetor.module.novel.model.db;

/** A hot word of the novel search. */
public class NovelsSearchHotWordEntity {
    public Long _id;
    public String keyword;
}
