package com.veltetor.utils.eventmodel;

/**
 * 登录状态变化（otto）：type 1 登录，2 退出。
 */
public class LoginEvent {

    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
