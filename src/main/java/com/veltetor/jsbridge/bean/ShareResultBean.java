package com.veltetor.jsbridge.bean;

public class ShareResultBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int result;
        public String msg;
    }
}
