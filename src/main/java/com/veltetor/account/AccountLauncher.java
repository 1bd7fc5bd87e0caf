package com.veltetor.account;

import android.app.Activity;

import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;

/**
 * 打开登录页（登录 SDK 的界面）。
 */
public class AccountLauncher {
    private static final AccountLauncher INSTANCE = new AccountLauncher();

    public static AccountLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity, LoginCallback callback) {
        UserCenterManager.getInstance().toLogin(true, callback);
    }
}
