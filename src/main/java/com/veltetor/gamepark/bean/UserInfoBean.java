package com.veltetor.gamepark.bean;

/**
 * 游戏页问到的登录 cookie：绑定手机时 code 200。
 */
public class UserInfoBean {
    public int code;
    public String cookie;
}
