package com.veltetor.jsbridge.bean;

public class DecryptStringBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String plainText;
    }
}
