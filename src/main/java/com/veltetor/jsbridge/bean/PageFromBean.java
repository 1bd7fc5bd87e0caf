package com.veltetor.jsbridge.bean;

public class PageFromBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int pageFrom;
    }
}
