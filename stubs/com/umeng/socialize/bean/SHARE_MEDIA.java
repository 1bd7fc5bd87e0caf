// Stand-in for the Umeng share SDK, which no registry serves: only the members the browser calls. No share target is installed here.
package com.umeng.socialize.bean;

/** The share targets the browser offers. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
