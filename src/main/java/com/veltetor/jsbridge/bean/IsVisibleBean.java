package com.veltetor.jsbridge.bean;

public class IsVisibleBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int isVisible;
    }
}
