package com.veltetor.account.ui.view;

/**
 * 登录后加载用户信息的页面：请求的结果和进度。
 */
public interface IBaseLoginView {
    void onLoginInfoRequestSuccess();

    void onLoginInfoRequestError();

    void onLoginSuccess();

    void showProgressBar(String msg);

    void dismissProgressBar();

    void showToast(String msg);
}
