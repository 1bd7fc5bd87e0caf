package com.veltetor.gamepark.bean;

/**
 * 游戏页问到的应用版本和补丁版本。
 */
public class AppInfoBean {
    public int code;
    public int appVersionCode;
    public String appVersionName;
    public String patchVersionCode;
    public String patchVersionName;
}
