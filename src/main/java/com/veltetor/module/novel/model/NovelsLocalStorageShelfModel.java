package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

/** A book as the novel site keeps it in its local storage shelf: id, chapter, recommended flag, last opened. */
public class NovelsLocalStorageShelfModel implements INoProGuard {
    public String id;
    public int order;
    public int recommendFlag;
    public long accessTime;
}
