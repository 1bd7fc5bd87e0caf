package com.veltetor.account.webviewbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 账号注销页的 JS 接口：页面告诉客户端账号已注销或出错，在主线程转给监听者。
 */
public class UserCenterBridge {

    public interface UserCenterBridgeListener {
        void userLogout();

        void onError();
    }

    private final UserCenterBridgeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UserCenterBridge(UserCenterBridgeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void userLogout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.userLogout();
                }
            }
        });
    }

    @JavascriptInterface
    public void onError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }
}
