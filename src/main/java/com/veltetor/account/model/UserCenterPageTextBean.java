package com.veltetor.account.model;

/**
 * 用户中心底部的说明文字：stat 为 1 时 data.userCenterText 一行一项。
 */
public class UserCenterPageTextBean {
    public int stat;
    public DataBean data;

    public static class DataBean {
        public String[] userCenterText;
    }
}
