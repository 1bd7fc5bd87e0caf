package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

import java.util.List;

/** The novel server's hot search words. */
public class NovelsSearchHotWordsBean implements INoProGuard {
    public boolean ok;
    public List<String> hotWords;
}
