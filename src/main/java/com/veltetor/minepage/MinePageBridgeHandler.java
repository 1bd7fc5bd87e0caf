package com.veltetor.minepage;

import android.text.TextUtils;

import com.veltetor.jsbridge.CommonBridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 我的页面的桥：先是通用方法，再是我的页面自己的。
 */
public class MinePageBridgeHandler extends CommonBridgeHandler {
    public static final String JSX_GET_MENU_TOOLS_STATUS = "jsx_getMenuToolsStatus";
    public static final String JSX_ON_TOOL_CLICK = "jsx_onToolClick";

    private final IMinePageBridgeHandler minePageHandler;

    public MinePageBridgeHandler(IMinePageBridgeHandler handler) {
        super(handler);
        this.minePageHandler = handler;
    }

    @Override
    public boolean handleCustomMethod(String method, String params, CallBackFunction function) {
        if (TextUtils.equals(method, JSX_GET_MENU_TOOLS_STATUS)) {
            minePageHandler.jsxGetMenuToolsStatus(params, function);
        } else if (TextUtils.equals(method, JSX_ON_TOOL_CLICK)) {
            minePageHandler.jsxOnToolClick(params, function);
        } else {
            return false;
        }
        return true;
    }
}
