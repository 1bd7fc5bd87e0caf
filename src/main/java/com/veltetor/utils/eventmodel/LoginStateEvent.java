package com.veltetor.utils.eventmodel;

/**
 * 星球 SDK 登录结果（otto）。
 */
public class LoginStateEvent {

    public final boolean isSuccess;

    public LoginStateEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
