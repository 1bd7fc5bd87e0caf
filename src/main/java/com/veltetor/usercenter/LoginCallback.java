package com.veltetor.usercenter;

import com.veltetor.base.statistics.PropEvent;
import com.usercenter2345.LoginCallBack;
import com.usercenter2345.library1.model.User;

/**
 * 登录回调：登录成功后先保存用户，再通知调用方
 */
public class LoginCallback extends LoginCallBack {
    /**
     * Where the login was started from, e.g. "ld_login_fromPopmenu"; empty when unknown.
     */
    public final String source;
    /**
     * The event that asked for the login; toLogin reports it when it has an event id.
     */
    public PropEvent propEvent;

    public LoginCallback(String source) {
        this.source = source;
    }

    public void onLogin(PropEvent event) {
        this.propEvent = event;
    }

    @Override
    protected void onSuccess(String passId, User user, int loginType) {
        UserCenterManager.getInstance().saveLoginUser(user, passId);
        UserCenterManager.getInstance().postAccountChanged();
        onLoginSuccess(source, user, loginType);
    }

    /**
     * Called once the user is saved.
     */
    protected void onLoginSuccess(String source, User user, int loginType) {
    }
}
