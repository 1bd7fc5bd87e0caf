package com.veltetor.jsbridge.bean;

public class GetCommonParamBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean {
        public String commonAppName;
        public String commonPlatform;
        public String commonChannel;
        public String commonAppVersion;
        public String commonAppVersionCode;
        public String commonPackagename;
        public String commonImei;
        public String commonUid;
        public String commonRegId;
        public String commonOSVersion;
        public String commonOSVersionName;
        public String commonHotAppVersion;
        public String commonHotAppVersionCode;
        public String passid;
    }
}
