/*
 * Routes calls from web pages to an ICommonBridgeHandler delegate. handler receives the raw JSON
 * text and extracts the method name and an optional params string. dispatchMethod then compares
 * the name against a fixed chain of literal names and forwards params and the reply callback to
 * the matching delegate method. Names outside the chain go to handleCustomMethod, which subclasses
 * override to claim extra methods. Each failure path — empty data, no delegate, unparsable JSON,
 * an empty or unclaimed method, or an exception thrown during dispatch — replies with
 * STATUS_NOT_FOUND, while matched methods must send their own reply through the callback.
 */
package com.veltetor.jsbridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.util.LogUtil;
import com.veltetor.jsbridge.bean.BaseBridgeBean;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class CommonBridgeHandler implements BridgeHandler {
    private static final String TAG = "CommonBridgeHandler";

    /**
     * Protected so subclasses can reach the delegate from handleCustomMethod; it may be null,
     * which handler checks before dispatching, while dispatchMethod does not check it.
     */
    protected  ICommonBridgeHandler handler;

    /**
     * Serializes a fresh BaseBridgeBean with only code set and every other field at its default;
     * with a null callback nothing is sent and the page gets no reply.
     */
    private void sendNotFound(CallBackFunction function) {
      if (function != null) {
        BaseBridgeBean baseBridgeBean = new BaseBridgeBean();
        baseBridgeBean.code = BridgeConstants.STATUS_NOT_FOUND;
        function.onCallBack(JSON.toJSONString(baseBridgeBean));
      }
    }

    /**
     * Stores the delegate without a null check; a null delegate makes every call through handler
     * answer not found.
     */
    public CommonBridgeHandler(ICommonBridgeHandler handler) {
      this.handler = handler;
    }

    /**
     * TextUtils.equals makes matching exact and case sensitive, so "jsx_IsLogin" matches no branch
     * and goes to handleCustomMethod; the first matching branch wins and the chain stops there.
     */
    private void  dispatchMethod(String method, String params, CallBackFunction function){
      LogUtil.d(TAG, "handleMethod: " + method + ", " + params);
      // Catches both null and "" before the chain, so an empty name never reaches
      // handleCustomMethod.
      if (TextUtils.isEmpty(method)) {
        sendNotFound(function);
        return ;
      }

      if (TextUtils.equals(method, "jsCallJavaReLogin")) {
        handler.jsCallJavaReLogin(params, function);
      } else if (TextUtils.equals(method, "jsCallJavaStartActivity")) {
        handler.jsCallJavaStartActivity(params, function);
      } else if (TextUtils.equals(method, "jsCallJavaCloseWebview")) {
        handler.jsCallJavaCloseWebview(params, function);
      } else if (TextUtils.equals(method, "jsCallJavaGestureControl")) {
        handler.jsCallJavaGestureControl(params, function);
      } else if (TextUtils.equals(method, "jsCallJavaGetDeviceInfo")) {
        handler.jsCallJavaGetDeviceInfo(params, function);
      } else if (TextUtils.equals(method, "jsCallJavaNewStartActivity")) {
        handler.jsCallJavaNewStartActivity(params, function);
      } else if (TextUtils.equals(method, "jsx_isLogin")) {
        handler.jsxIsLogin(params, function);
      } else if (TextUtils.equals(method, "jsx_goToLogin")) {
        handler.jsxGoToLogin(params, function);
      } else if (TextUtils.equals(method, "jsx_openUrlInNewWindow")) {
        handler.jsxOpenUrlInNewWindow(params, function);
      } else if (TextUtils.equals(method, "jsx_closeWindow")) {
        handler.jsxCloseWindow(params, function);
      } else if (TextUtils.equals(method, "jsCallJavaHandleBack")) {
        // The bridge name and the delegate method name differ here: jsCallJavaHandleBack is served
        // by jsCallJavaGoBack.
        handler.jsCallJavaGoBack(params, function);
      } else if (TextUtils.equals(method, "jsx_encryptString")) {
        handler.jsxEncryptString(params, function);
      } else if (TextUtils.equals(method, "jsx_decryptString")) {
        handler.jsxDecryptString(params, function);
      } else if (TextUtils.equals(method, "jsx_getCommonUserInfo")) {
        handler.jsxGetCommonUserInfo(params, function);
      } else if (TextUtils.equals(method, "jsx_getLoginState")) {
        handler.jsxGetLoginState(params, function);
      } else if (TextUtils.equals(method, "jsx_onNormalClick")) {
        handler.jsxOnNormalClick(params, function);
      } else if (TextUtils.equals(method, "jsx_jumpPage")) {
        // deprecated
        handler.jsxJumpPage(params, function);
      } else if (TextUtils.equals(method, "jsx_getCommonConfig")) {
        handler.jsxGetCommonConfig(params, function);
      } else if (TextUtils.equals(method, "jsx_updateStatusBar")) {
        handler.jsxUpdateStatusBar(params, function);
      } else if (TextUtils.equals(method, "jsx_setEnableRefresh")) {
        handler.jsxSetEnableRefresh(params, function);
      } else if (TextUtils.equals(method, "jsx_getCommonParam")) {
        handler.jsxGetCommonParam(params, function);
      } else if (TextUtils.equals(method, "jsx_queryApp")) {
        handler.jsxQueryApp(params, function);
      } else if (TextUtils.equals(method, "jsx_statistics")) {
        handler.jsxStatistics(params, function);
      } else if (TextUtils.equals(method, "jsx_statisticsPropEvent")) {
        handler.jsxStatisticsPropEvent(params, function);
      } else if (TextUtils.equals(method, "jsx_onNeedInterceptBack")) {
        handler.jsxOnNeedInterceptBack(params, function);
      } else if (TextUtils.equals(method, "jsx_getAppInfo")) {
        handler.jsxGetAppInfo(params, function);
      } else if (TextUtils.equals(method, "jsx_controlTitleBar")) {
        handler.jsxControlTitleBar(params, function);
      } else if (TextUtils.equals(method, "jsx_saveData")) {
        handler.jsxSaveData(params, function);
      } else if (TextUtils.equals(method, "jsx_getData")) {
        handler.jsxGetData(params, function);
      } else if (TextUtils.equals(method, "jsx_cacheData")) {
        handler.jsxCacheData(params, function);
      } else if (TextUtils.equals(method, "jsx_isBrowserClient")) {
        handler.jsxIsBrowserClient(params, function);
      } else if (TextUtils.equals(method, "jsx_encryptStarString") || TextUtils.equals(method, "jsx_getStarCommonData")) {
        handler.jsxEncryptStarString(params, function);
      } else if (TextUtils.equals(method, "jsx_goToStarDownload")) {
        handler.jsxGoToStarDownload(params, function);
      } else if (TextUtils.equals(method, "jsx_forceLoad")) {
        handler.jsxForceLoad(params, function);
      } else if (TextUtils.equals(method, "jsx_isVisible")) {
        // Pages must send this literal name; BridgeConstants declares no constant with this value.
        handler.jsxIsVisible(params, function);
      } else if (TextUtils.equals(method, "jsx_bindPhone")) {
        handler.jsxBindPhone(params, function);
      } else if (TextUtils.equals(method, "jsx_commonJump")) {
        handler.jsxCommonJump(params, function);
      } else if (TextUtils.equals(method, "jsx_localstorage_provider_get")) {
        handler.jsxLocalStorageProviderGet(params, function);
      } else if (TextUtils.equals(method, "jsx_localstorage_provider_put")) {
        handler.jsxLocalStorageProviderPut(params, function);
      } else if (TextUtils.equals(method, "jsx_startCommonWebActivity")) {
        handler.jsxStartCommonWebActivity(params, function);
      } else if (TextUtils.equals(method, "jsx_getPageType")) {
        handler.jsxGetPageType(params, function);
      } else if (TextUtils.equals(method, "jsx_getPageFrom")) {
        handler.jsxGetPageFrom(params, function);
      } else if (TextUtils.equals(method, "jsx_getPageExtraData")) {
        handler.jsxGetPageExtraData(params, function);
      } else if (TextUtils.equals(method, "jsx_getDeviceData")) {
        handler.jsxGetDeviceData(params, function);
      } else if (TextUtils.equals(method, "jsx_share")) {
        handler.jsxShare(params, function);
      } else if (TextUtils.equals(method, "jsx_shareOnPlatform")) {
        handler.jsxShareOnPlatform(params, function);
      } else if (TextUtils.equals(method, "jsx_copyText")) {
        handler.jsxCopyText(params, function);
      } else if (TextUtils.equals(method, "jsx_showAd")) {
        handler.jsxShowAd(params, function);
      } else if (TextUtils.equals(method, "jsx_setAdVisible")) {
        handler.jsxSetAdVisible(params, function);
      } else if (TextUtils.equals(method, "jsx_removeAllAd")) {
        handler.jsxRemoveAllAd(params, function);
      } else if (TextUtils.equals(method, "jsx_pageScrollEvent")) {
        handler.jsxPageScrollEvent(params, function);
      } else if (!handleCustomMethod(method, params, function)){
        sendNotFound(function);
      }

    }

    /**
     * The jsbridge library calls this with the raw message text and the callback that carries the
     * reply back to the page.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
      // Checking the delegate here keeps dispatchMethod from calling methods on a null handler.
      if (TextUtils.isEmpty(data) || handler == null) {
        sendNotFound(function);
        return ;
      }
      try {
        // For {"method":"jsx_isLogin","params":{"a":1}}, method becomes "jsx_isLogin" and params
        // becomes the JSON text of {"a":1}; without a params key, params stays "".
        JSONObject jsonObject = new JSONObject(data);
        String method = jsonObject.getString(BridgeConstants.KEY_METHOD);
        String params = "";
        if (jsonObject.has(BridgeConstants.KEY_PARAMS)) {
          params = jsonObject.getString(BridgeConstants.KEY_PARAMS);
        }
        dispatchMethod(method, params, function);
      } catch (Exception e) {
        e.printStackTrace();
        sendNotFound(function);
      }
    }

    /***
     * Override method for extensions
     */
  public boolean handleCustomMethod(String method, String params, CallBackFunction function){
    // By default no extra names are claimed; an override returns true only for names it handles
    // and must reply through function itself.
    return false;
  }

}
