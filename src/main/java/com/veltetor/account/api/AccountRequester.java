package com.veltetor.account.api;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.veltetor.account.session.AccountManager;

/**
 * 账号服务器的请求：带上登录 cookie 取用户信息；登录或自动登录换来的 cookie 由它带上。
 */
public class AccountRequester {
    public static final String KEY_COOKIE = "I";

    private static String sCookie;

    public static void setCookie(String cookie) {
        sCookie = cookie;
    }

    public static String getCookie() {
        return TextUtils.isEmpty(sCookie) ? AccountManager.getInstance().getCookie() : sCookie;
    }

    public static void requestUserInfo(AbsCallback callback) {
        HttpParams params = new HttpParams();
        params.put(KEY_COOKIE, getCookie());
        AccountApi.get(AccountApi.USER_INFO_URL, params, callback);
    }

    /** 登录得到 passid 后，后续请求带上它。 */
    public static void syncAccount(String passId) {
        setCookie(passId);
    }
}
