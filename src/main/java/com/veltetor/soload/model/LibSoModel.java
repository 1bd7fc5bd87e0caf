package com.veltetor.soload.model;

import com.veltetor.base.model.INoProGuard;

/** Where a library zip lies and the md5 it must have. */
public class LibSoModel implements INoProGuard {
    public String downLoadUrl;
    public String md5;
}
