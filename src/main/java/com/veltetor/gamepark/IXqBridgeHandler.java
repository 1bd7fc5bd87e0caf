package com.veltetor.gamepark;

import com.veltetor.jsbridge.ICommonBridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 游戏页在通用方法之外的桥接方法。
 */
public interface IXqBridgeHandler extends ICommonBridgeHandler {
    void handleStartAPPHomeActivity(String params, CallBackFunction function);

    void jsCallJavaAppVersionCode(String params, CallBackFunction function);

    void jsCallJavaUserInfo(String params, CallBackFunction function);

    void jsxGetPublicUserInfo(String params, CallBackFunction function);

    void jsCallJavaQueryAPP(String params, CallBackFunction function);
}
