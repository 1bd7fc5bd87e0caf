package com.veltetor.jsbridge.bean;

public class LocalStorageDataBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String localStorageData;
    }
}
