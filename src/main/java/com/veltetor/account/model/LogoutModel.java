package com.veltetor.account.model;

import com.veltetor.base.model.INoProGuard;

/**
 * 注销接口的返回：data.status 为 1 时服务端已注销。
 */
public class LogoutModel implements INoProGuard {

    public Data data;

    public static class Data implements INoProGuard {
        public int status;
    }
}
