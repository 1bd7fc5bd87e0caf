package com.veltetor.jsbridge.bean;

public class DeviceInfoBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int appCode;
        public String appName;
        public String channel;
        public String appVersion;
    }
}
