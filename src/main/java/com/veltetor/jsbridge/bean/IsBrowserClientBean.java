package com.veltetor.jsbridge.bean;

public class IsBrowserClientBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int isBrowserClient;
    }
}
