// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.share;

/** The share targets of the news pages. */
public enum NewsShareMedia {
    WECHAT, WECHAT_CIRCLE, QQ, QQ_CIRCLE, SYS_SHARE, COPY_LINK
}
