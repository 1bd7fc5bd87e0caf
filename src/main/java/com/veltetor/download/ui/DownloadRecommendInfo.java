package com.veltetor.download.ui;

import com.veltetor.base.model.INoProGuard;
import com.veltetor.qqstore.model.QQAppBodyBO;

import java.util.List;

/**
 * The app store's answer with the apps recommended in the download list: stat 1 when it holds
 * them.
 */
public class DownloadRecommendInfo implements INoProGuard {
    public int stat;
    public Data data;

    public static class Data implements INoProGuard {
        public List<QQAppBodyBO.QQAppInfoBO> appList;
    }
}
