package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

/** A book of the account's shelf on the novel server. */
public class NovelsBookshelfModel implements INoProGuard {
    public String id;
    public int order;
    public long accessTime;
}
