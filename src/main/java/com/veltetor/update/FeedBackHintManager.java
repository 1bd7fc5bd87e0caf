package com.veltetor.update;

import java.util.Observable;

/**
 * 反馈的新回复提示：设置页和我的页面观察它显示红点。反馈 SDK 不告诉回复数，所以没有新回复。
 */
public class FeedBackHintManager extends Observable {
    private static FeedBackHintManager sInstance;

    private boolean hasNewFeedback;

    public static synchronized FeedBackHintManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedBackHintManager();
        }
        return sInstance;
    }

    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.deleteObservers();
            sInstance = null;
        }
    }

    public void init() {
        hasNewFeedback = false;
    }

    public boolean hasNewFeedback() {
        return hasNewFeedback;
    }
}
