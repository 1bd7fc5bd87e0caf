package com.veltetor.minepage;

import com.veltetor.jsbridge.ICommonBridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 我的页面在通用方法之外的桥接方法。
 */
public interface IMinePageBridgeHandler extends ICommonBridgeHandler {
    void jsxGetMenuToolsStatus(String data, CallBackFunction callBackFunction);

    void jsxOnToolClick(String data, CallBackFunction callBackFunction);
}
