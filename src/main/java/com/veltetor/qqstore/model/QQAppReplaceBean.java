package com.veltetor.qqstore.model;

import com.veltetor.base.model.INoProGuard;

/**
 * 应用替换接口的回应：替换标记与替换后的应用信息。
 */
public class QQAppReplaceBean implements INoProGuard {
    public Head head;
    public Body body;

    public static class Head implements INoProGuard {
        public String replaceTag;
    }

    public static class Body implements INoProGuard {
        public QQAppBodyBO.QQAppInfoBO appInfo;
    }
}
