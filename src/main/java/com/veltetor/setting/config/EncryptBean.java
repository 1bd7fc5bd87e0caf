package com.veltetor.setting.config;

/**
 * 加密测试接口的回答：data 是服务器加密的结果。
 */
public class EncryptBean {
    public int code;
    public String data;
}
