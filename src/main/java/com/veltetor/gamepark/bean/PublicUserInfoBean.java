package com.veltetor.gamepark.bean;

/**
 * 游戏页问到的公开用户信息：passId。
 */
public class PublicUserInfoBean {
    public int code;
    public DataBean data;

    public static class DataBean {
        public String passId;
    }
}
