package com.veltetor.jsbridge.bean;

public class GetLoginStateBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int loginState;
    }
}
