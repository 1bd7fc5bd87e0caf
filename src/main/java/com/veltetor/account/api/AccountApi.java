/*
 * Defines the passport endpoint URLs used by the account code. It also provides static get, post,
 * signed-post and cookie-saving helpers that pass their arguments unchanged to DownloadRequest.
 */
package com.veltetor.account.api;

import com.veltetor.utils.EnvUrls;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import network.http.request.DownloadRequest;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class AccountApi {

    public static final String EMPTY = "";
    /**
     * Each URL is computed once, when the class loads, so a passport base URL that changes
     * afterwards is not picked up by these constants.
     */
    public static final String BASE_URL = EnvUrls.getPassportUrl();
    public static final String LOGIN_URL = EnvUrls.getPassportUrl() + "/clientapi/login";//登录
    public static final String CAPTCHA_URL = EnvUrls.getPassportUrl() + "/captcha";//验证码
    public static final String AUTHORIZE_URL = EnvUrls.getPassportUrl() + "/clientapi/authorize";//获取authorize
    public static final String USER_INFO_URL = EnvUrls.getPassportUrl() + "/clientapi/user/info";//获取用户信息

    public static void get(String url, HttpParams paramss, AbsCallback callback) {
        DownloadRequest.get(url, paramss, callback);
    }

    public static void post(String url, HttpParams paramss, AbsCallback callback) {
        DownloadRequest.post(url, paramss, callback);
    }

    /**
     * The timestamp and nonce are forwarded exactly as given, so producing them is left to the
     * caller.
     */
    public static void postSigned(String url, HttpParams paramss, AbsCallback callback, String timestamp, String nonce) {
        DownloadRequest.postSigned(url, paramss, callback, timestamp, nonce);
    }

    public static void saveCookies(HttpUrl url, List<Cookie> cookies) {
        DownloadRequest.saveCookies(url, cookies);
    }
}
