package com.veltetor.jsbridge.bean;

public class EncryptStarStringBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String encryptText;
    }
}
