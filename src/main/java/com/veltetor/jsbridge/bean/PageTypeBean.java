package com.veltetor.jsbridge.bean;

public class PageTypeBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int pageType;
    }
}
