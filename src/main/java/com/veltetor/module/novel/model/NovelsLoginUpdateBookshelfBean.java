package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/** The novel server's shelf answer: ok, or a code such as TOKEN_INVALID; the shelf when ok. */
public class NovelsLoginUpdateBookshelfBean implements INoProGuard {
    public boolean ok;
    public String code;
    public List<NovelsBookshelfModel> bookshelf;
}
