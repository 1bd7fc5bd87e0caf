package com.veltetor.jsbridge.bean;

public class QueryAppBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String packageName;
        public String appVersionCode;
        public String appVersionName;
    }
}
