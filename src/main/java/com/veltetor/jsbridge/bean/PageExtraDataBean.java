package com.veltetor.jsbridge.bean;

public class PageExtraDataBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String pageExtraData;
    }
}
