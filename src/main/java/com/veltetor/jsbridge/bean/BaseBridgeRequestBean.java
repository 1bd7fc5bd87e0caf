package com.veltetor.jsbridge.bean;

/**
 * A call from Java to a page handler: the method's name and its data.
 */
public class BaseBridgeRequestBean {
    public String method;
    public Object data;
}
