package com.veltetor.jsbridge.bean;

/**
 * The answer sent back to a page through the JS bridge: a status code (200 done, 400 failed,
 * -100 no parameters, BridgeConstants.STATUS_NOT_FOUND unknown method) and a message.
 */
public class BaseBridgeBean {
    public int code;
    public String msg;
}
