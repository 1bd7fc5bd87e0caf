package com.veltetor.module.novel.model.db;

/** A block of the novel home page for one reader gender, as JSON. */
public class NovelHomeDataEntity {
    public Long _id;
    public String genderType;
    public String content;
}
