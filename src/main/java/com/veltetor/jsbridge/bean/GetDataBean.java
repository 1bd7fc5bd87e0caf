package com.veltetor.jsbridge.bean;

public class GetDataBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String key;
        public String value;
    }
}
