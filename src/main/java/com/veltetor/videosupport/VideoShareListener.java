package com.veltetor.videosupport;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Hears a share from the share page: when it starts, and whether it went through. */
public interface VideoShareListener {
    void onShareStart(SHARE_MEDIA shareMedia);

    void onShareStatus(boolean success);
}
