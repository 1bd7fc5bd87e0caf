/*
 * Handlers for calls from the "mine" web page through the JS bridge. Each handler builds a result
 * bean, encodes it to JSON with fastjson and returns it through the callback, if one is given. The
 * status handler gathers night mode, no-image mode, no-trace mode, tab count and two hint flags,
 * then asks the view bridge to refresh. The tool-click handler parses the JSON argument into a
 * JsToolClickParamModel and passes it to the view bridge.
 */
package com.veltetor.minepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.LogUtil;
import com.veltetor.jsbridge.CommonBridgeHandlerImpl;
import com.veltetor.jsbridge.bean.BaseBridgeBean;
import com.veltetor.minepage.bean.JsToolClickParamModel;
import com.veltetor.minepage.bean.MenuToolsStatusBean;
import com.veltetor.services.ServiceManager;
import com.veltetor.utils.NightModeUtils;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.base.IWebViewController;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.lang.ref.WeakReference;

public class MinePageBridgeImpl extends CommonBridgeHandlerImpl implements IMinePageBridgeHandler {
    private final static String TAG2 = "MinePageBridgeImpl";

    /**
     * Held weakly so this handler doesn't keep the view bridge and its fragment alive; every use
     * checks for null.
     */
    protected WeakReference<MinePageViewBridge> viewBridgeRef;

    public MinePageBridgeImpl(MinePageViewBridge viewBridge) {
        super(viewBridge);
        viewBridgeRef = new WeakReference<>(viewBridge);
    }

    @Override
    public void jsxGetMenuToolsStatus(String data, CallBackFunction callBackFunction) {
        MenuToolsStatusBean statusBean = new MenuToolsStatusBean();
        try {
            MenuToolsStatusBean.MenuToolsStatusDataBean statusDataBean = new MenuToolsStatusBean.MenuToolsStatusDataBean();
            statusDataBean.isNight = NightModeUtils.isReaderNightMode();
            statusDataBean.isSmartNoPic = BrowserSettings.isNoImageMode();
            statusDataBean.isNonTraceMode = BrowserSettings.getInstance().isNonTraceMode();

            IWebViewController appService = ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
            // When the webview controller service isn't registered, the tab count is reported as
            // 0.
            statusDataBean.getTabNum = (appService != null) ? appService.getTabCount() : 0;
            // isWindowHint is the inverse of the "hint closed" flag, so it is true until the hint
            // has been closed.
            statusDataBean.isWindowHint = !BrowserSettings.getInstance().isWindowHintClosed();
            statusDataBean.isSettingHint = BrowserSettings.getInstance().isSettingHintShown();
            statusBean.data = statusDataBean;

            // Code 200 is set only after every field is filled. Any exception jumps to 400, and
            // data stays unset if the exception comes before it is assigned.
            statusBean.code = 200;
        } catch (Exception e) {
            statusBean.code = 400;
        }
        // Without a callback the result is dropped, but the refresh below still runs.
        if (callBackFunction != null) {
            String result = JSON.toJSONString(statusBean);
            callBackFunction.onCallBack(result);
        }
        // The view is refreshed after the reply is sent, even when the status call failed.
        MinePageViewBridge viewBridge = viewBridgeRef == null ? null : viewBridgeRef.get();
        if (viewBridge != null) {
            viewBridge.refreshMenuToolsStatus();
        }
    }

    @Override
    public void jsxOnToolClick(String data, CallBackFunction callBackFunction) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        MinePageViewBridge viewBridge = viewBridgeRef == null ? null : viewBridgeRef.get();
        // Empty data or a collected view bridge gives code -100, a warning log and an empty
        // statistics report.
        if (TextUtils.isEmpty(data) || viewBridge == null) {
            resultBean.code = -100;
            LogUtil.warn(TAG2, "jsxOnToolClick: params == null");
            StatisticsReporter2.report(new String[]{});
        } else {
            try {
                JsToolClickParamModel jsToolClickParamModel = JSON.parseObject(data, JsToolClickParamModel.class);
                // A null model or an empty toolType is ignored but still answered with 200; only
                // parse or dispatch exceptions give 400.
                if (jsToolClickParamModel != null && !TextUtils.isEmpty(jsToolClickParamModel.toolType)) {
                    viewBridge.onToolClick(jsToolClickParamModel);
                }
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (callBackFunction != null) {
            String result = JSON.toJSONString(resultBean);
            callBackFunction.onCallBack(result);
        }
    }
}
