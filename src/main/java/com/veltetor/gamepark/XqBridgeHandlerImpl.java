/*
 * Answers calls from a web page's JavaScript bridge: launching another app by package, reporting
 * this app's version, the signed-in user's cookie or passId, and whether a given package is
 * installed. Each handler fills a small response object with a status code, serializes it to JSON,
 * logs it and passes it to the callback if one was given. The codes are 200 for success, 400 for
 * empty or malformed input or an account without a bound phone, and 407 for a package that is not
 * installed.
 */
package com.veltetor.gamepark;

import android.text.TextUtils;

import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.gamepark.bean.AppInfoBean;
import com.veltetor.gamepark.bean.PublicUserInfoBean;
import com.veltetor.gamepark.bean.QueryAppBean;
import com.veltetor.gamepark.bean.UserInfoBean;
import com.veltetor.jsbridge.BaseBridgeHandler;
import com.veltetor.jsbridge.CommonBridgeHandlerImpl;
import com.google.gson.Gson;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class XqBridgeHandlerImpl extends CommonBridgeHandlerImpl implements IXqBridgeHandler {
    public static final String LOG_TAG = "XqBridgeHandlerImpl";

    public XqBridgeHandlerImpl(BaseBridgeHandler handler) {
        super(handler);
    }

    @Override
    public void handleStartAPPHomeActivity(String params, CallBackFunction function) {
        LogUtil.d(LOG_TAG, "handleStartAPPHomeActivity============" + params);

        int code = 200;
        if (!TextUtils.isEmpty(params)) {
            String[] split = params.split(",");
            if (split.length == 2) {
                GameParkHelper.startApp(split[0], split[1]);
            } else if (split.length == 1) {
                GameParkHelper.startApp(split[0], "");
            } else {
                code = 400;
            }
        } else {
            code = 400;
        }
        // A put failure is only printed. The callback then receives "{}" without a code.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(LOG_TAG, "handleStartAPPHomeActivity" + jsonObj.toString());
        if (function != null)
            function.onCallBack(jsonObj.toString());
    }

    @Override
    public void jsCallJavaAppVersionCode(String params, CallBackFunction function) {
        AppInfoBean appInfoBean = new AppInfoBean();
        appInfoBean.code = 200;
        appInfoBean.appVersionCode = AppInfoUtils.getVersionCode(CompatBrowser.getApplication());
        appInfoBean.appVersionName = AppInfoUtils.getVersionName(CompatBrowser.getApplication());
        appInfoBean.patchVersionCode = "130300";
        appInfoBean.patchVersionName = "13.3.0";
        String result = "";
        try {
            result = new Gson().toJson(appInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.d(LOG_TAG, "jsCallJavaAppVersionCode" + result);
        if (function != null)
            function.onCallBack(result);
    }

    @Override
    public void jsCallJavaUserInfo(String params, CallBackFunction function) {
        UserInfoBean userInformation = new UserInfoBean();
        if (AccountManager.getInstance().hasBoundPhone()) {
            userInformation.code = 200;
            userInformation.cookie = AccountManager.getInstance().getCookie();
        } else {
            userInformation.code = 400;
            userInformation.cookie = "";
        }
        String result = "";
        try {
            result = new Gson().toJson(userInformation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.d(LOG_TAG, "jsCallJavaUserInfo" + result);
        if (function != null)
            function.onCallBack(result);
    }

    @Override
    public void jsxGetPublicUserInfo(String params, CallBackFunction function) {
        PublicUserInfoBean publicUserInformation = new PublicUserInfoBean();
        if (AccountManager.getInstance().hasBoundPhone()) {
            publicUserInformation.code = 200;
            PublicUserInfoBean.DataBean dataBean = new PublicUserInfoBean.DataBean();
            dataBean.passId = AccountManager.getInstance().getPassid();
            publicUserInformation.data = dataBean;
        } else {
            publicUserInformation.code = 400;
            PublicUserInfoBean.DataBean dataBean = new PublicUserInfoBean.DataBean();
            dataBean.passId = "";
            publicUserInformation.data = dataBean;
        }
        String result = "";
        try {
            result = new Gson().toJson(publicUserInformation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.d(LOG_TAG, "jsxGetPublicUserInfo" + result.toString());
        if (function != null)
            function.onCallBack(result);
    }

    @Override
    public void jsCallJavaQueryAPP(String params, CallBackFunction function) {
        LogUtil.d(LOG_TAG, "jsCallJavaQueryAPP=====" + params);

        QueryAppBean queryAppBean = new QueryAppBean();
        if (TextUtils.isEmpty(params)) {
            queryAppBean.code = 400;
            queryAppBean.versioncode = -1;
        } else {
            if (AppInfoUtils.isInstalled(CompatBrowser.getApplication(), params)) {
                queryAppBean.code = 200;
                queryAppBean.versioncode = AppInfoUtils.getVersionCode(CompatBrowser.getApplication(), params);
            } else {
                queryAppBean.code = 407;
                queryAppBean.versioncode = -1;
            }
        }
        String result = "";
        try {
            result = new Gson().toJson(queryAppBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.d(LOG_TAG, "jsCallJavaQueryAPP" + result.toString());
        if (function != null)
            function.onCallBack(result);
    }
}
