package com.veltetor.js.appwhite;

/**
 * A page's jump to another app: the page, the app, and whether the user agreed to it.
 */
public class JumpAppInfo {
    public String url;
    public String packageName;
    public String appName;
    public boolean userClick;
}
