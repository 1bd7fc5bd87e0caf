package com.veltetor.module.novel.model;

import com.veltetor.base.model.INoProGuard;

/** The novel server's answer to a delete: ok, or a code such as TOKEN_INVALID. */
public class NovelsBookshelfDeleteResult implements INoProGuard {
    public boolean ok;
    public String code;
}
