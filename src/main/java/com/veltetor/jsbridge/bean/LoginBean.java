package com.veltetor.jsbridge.bean;

public class LoginBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public int isLogin;
    }
}
