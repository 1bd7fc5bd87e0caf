package com.veltetor.gamepark.bean;

/**
 * 游戏页查询一个应用：已安装时 code 200 和它的版本号，未安装 407。
 */
public class QueryAppBean {
    public int code;
    public int versioncode;
}
