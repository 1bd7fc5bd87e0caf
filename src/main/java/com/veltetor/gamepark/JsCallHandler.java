package com.veltetor.gamepark;

import android.text.TextUtils;

import com.veltetor.jsbridge.CommonBridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 游戏页的桥（"jsCallJavaAllInOne"）：先是通用方法，再是游戏页自己的。
 */
public class JsCallHandler extends CommonBridgeHandler {
    public static final String START_APP_HOME_ACTIVITY = "jsCallJavaStartAPPHomeActivity";
    public static final String APP_VERSION_CODE = "jsCallJavaAppVersionCode";
    public static final String USER_INFO = "jsCallJavaUserInfo";
    public static final String GET_PUBLIC_USER_INFO = "jsx_getPublicUserInfo";
    public static final String QUERY_APP = "jsCallJavaQueryAPP";

    private final IXqBridgeHandler xqHandler;

    public JsCallHandler(IXqBridgeHandler handler) {
        super(handler);
        this.xqHandler = handler;
    }

    @Override
    public boolean handleCustomMethod(String method, String params, CallBackFunction function) {
        if (TextUtils.equals(method, START_APP_HOME_ACTIVITY)) {
            xqHandler.handleStartAPPHomeActivity(params, function);
        } else if (TextUtils.equals(method, APP_VERSION_CODE)) {
            xqHandler.jsCallJavaAppVersionCode(params, function);
        } else if (TextUtils.equals(method, USER_INFO)) {
            xqHandler.jsCallJavaUserInfo(params, function);
        } else if (TextUtils.equals(method, GET_PUBLIC_USER_INFO)) {
            xqHandler.jsxGetPublicUserInfo(params, function);
        } else if (TextUtils.equals(method, QUERY_APP)) {
            xqHandler.jsCallJavaQueryAPP(params, function);
        } else {
            return false;
        }
        return true;
    }
}
