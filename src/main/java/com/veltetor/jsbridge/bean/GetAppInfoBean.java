package com.veltetor.jsbridge.bean;

public class GetAppInfoBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String packageName;
        public String appVersionCode;
        public String appVersionName;
        public String channel;
    }
}
