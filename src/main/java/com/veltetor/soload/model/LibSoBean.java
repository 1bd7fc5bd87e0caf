package com.veltetor.soload.model;

import com.veltetor.base.model.INoProGuard;

/** The server's answer to a library request. */
public class LibSoBean implements INoProGuard {
    public boolean status;
    public LibSoModel soModel;
}
