package com.veltetor.jsbridge.bean;

public class DeviceDataBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String osName;
        public String osVersion;
        public int apiLevel;
        public String brand;
        public String model;
        public int statusBarHeight;
        public float statusBarHeightDp;
    }
}
