package com.veltetor.share;

/**
 * 分享到某个平台的结果：开始分享，或失败及原因。
 */
public interface ShareCallback {
    void shareFailed(String msg);

    void shareStart();
}
