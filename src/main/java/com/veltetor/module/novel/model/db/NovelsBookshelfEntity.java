package com.veltetor.module.novel.model.db;

/**
 * A book on the novel bookshelf: the book's id, the chapter to open, whether the server
 * recommended it, when it was last opened, and whether the user deleted it.
 */
public class NovelsBookshelfEntity {
    public Long _id;
    public String id;
    public int order;
    public int recommendFlag;
    public long accessTime;
    public boolean deleted;
}
