package com.veltetor.module.novel;

/**
 * 账号登录状态变化（otto），小说书架据此刷新：message 0 登录，1 退出。
 */
public class NovelAccountEvent {

    private final int message;

    public NovelAccountEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
