package com.veltetor.jsbridge.bean;

public class GetCommonConfigBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public boolean isNightMode;
        public boolean enableForStar;
        public int newsListType;
        public String videoListType;
        public boolean isSmartNoPic;
        public boolean isNonTraceMode;
    }
}
