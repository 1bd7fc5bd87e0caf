package com.veltetor.qqstore.model;

import com.veltetor.base.model.INoProGuard;

/**
 * 应用商店接口给出的应用信息。
 */
public class QQAppBodyBO implements INoProGuard {

    public static class QQAppInfoBO implements INoProGuard {
        public long appId;
        public long apkId;
        public String appName;
        public String iconUrl;
        public long totalDownloadTimes;
        public String packageName;
        public int versionCode;
        public String apkUrl;
        public String fileSize;
        public String recommendId;
        public String source;
        public String channelId;
        public String dataAnalysisId;
        public String extraData;
        public String businessId;
        public String replaceTag;
        public boolean isOriginFile;
        public String originalUrl;
        public boolean replaceSuccess;
    }
}
