package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;
import com.veltetor.module.novel.model.db.NovelsBookshelfEntity;

import java.util.List;

/** The novel home page as the server sends it: the channel blocks of one gender, and the shelf it recommends. */
public class NovelHomeBean implements INoProGuard {
    public Data data;

    public static class Data implements INoProGuard {
        public List<NovelHomeBlockModel> nodes;
        public List<NovelsBookshelfEntity> bookshelf;
    }
}
