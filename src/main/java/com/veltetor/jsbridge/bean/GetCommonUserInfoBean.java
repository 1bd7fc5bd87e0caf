package com.veltetor.jsbridge.bean;

public class GetCommonUserInfoBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String cookie;
        public String passId;
        public String phone;
        public String profilePhoto;
        public String nick;
        public String userName;
        public String uid;
        public String gender;
    }
}
