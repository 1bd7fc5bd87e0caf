package com.veltetor.account.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.veltetor.account.api.AccountApi;
import com.veltetor.account.api.AccountRequester;
import com.veltetor.account.api.AccountResponseHandler;

/**
 * 自动登录：已登录时带着 cookie 向账号服务器换新的会话；code 200 时 data.I 是新 cookie，
 * 会话失效（600）则注销。startAndLogin 把服务器的回答（"RESPONSE"）交给给定的 Handler。
 */
public class AccountLoginTask {
    public static final String KEY_RESPONSE = "RESPONSE";

    private final Handler handler;

    public AccountLoginTask() {
        this(null);
    }

    public AccountLoginTask(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        login(false);
    }

    public void startAndLogin() {
        login(true);
    }

    private void login(final boolean answerHandler) {
        if (!AccountManager.getInstance().hasCredentials()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put(AccountRequester.KEY_COOKIE, AccountRequester.getCookie());
        AccountApi.post(AccountApi.LOGIN_URL, params, new AccountResponseHandler() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                super.onSuccess(response);
                JSONObject json = response.body();
                if (json == null) {
                    return;
                }
                if (isSessionExpired(json)) {
                    if (handler != null) {
                        handleSessionExpired(handler, json);
                    } else {
                        AccountManager.getInstance().logout();
                    }
                } else if (json.getIntValue(CODE_KEY) == 200) {
                    JSONObject data = json.getJSONObject("data");
                    String cookie = data == null ? null : data.getString(AccountRequester.KEY_COOKIE);
                    if (cookie != null && !cookie.isEmpty()) {
                        AccountManager.saveUserCookie(cookie);
                        AccountRequester.setCookie(cookie);
                        AccountManager.getInstance().setLoggedIn(true);
                    }
                }
                if (answerHandler && handler != null) {
                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_RESPONSE, json.toJSONString());
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });
    }
}
