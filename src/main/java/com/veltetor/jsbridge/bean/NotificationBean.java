package com.veltetor.jsbridge.bean;

public class NotificationBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String notificationState;
    }
}
