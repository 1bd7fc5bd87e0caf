package com.veltetor.module.novel.model.db;

// A row of the browser database (see com.veltetor.database.DaoSession).
public class NovelHomeDataEntity {
    public Long _id;
}
