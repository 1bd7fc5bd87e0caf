/*
 * Carries out the calls a web page makes through the JavaScript bridge. Each method takes the
 * page's argument string, which is usually JSON, performs one native action or lookup, and answers
 * through the CallBackFunction with a JSON result that has a code field. Page-level actions go to
 * a BaseBridgeHandler host held through a weak reference. App-wide queries go to static helpers
 * such as AppInfoUtils, AccountManager, PreferenceUtils and the statistics reporters. The code is
 * 200 after the work runs, 400 when parsing or the action throws, and -100 when the argument is
 * empty or a required host or Activity is gone. The local-storage calls, the private star-encrypt
 * call and the platform-share call answer later from their own callbacks, so the page can receive
 * its answer after the method has returned.
 */
package com.veltetor.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.security.SecBrowser;
import com.veltetor.homepages.fulltimeweather.FWeatherBean;
import com.veltetor.homepages.fulltimeweather.WeatherEvent;
import com.veltetor.homepages.weather.ChangeCityBean;
import com.veltetor.homepages.weather.WeatherPresenter;
import com.veltetor.jsbridge.bean.BaseBridgeBean;
import com.veltetor.jsbridge.bean.DecryptStringBean;
import com.veltetor.jsbridge.bean.DeviceDataBean;
import com.veltetor.jsbridge.bean.DeviceInfoBean;
import com.veltetor.jsbridge.bean.EncryptStarStringBean;
import com.veltetor.jsbridge.bean.EncryptStringBean;
import com.veltetor.jsbridge.bean.GetAppInfoBean;
import com.veltetor.jsbridge.bean.GetCommonConfigBean;
import com.veltetor.jsbridge.bean.GetCommonParamBean;
import com.veltetor.jsbridge.bean.GetCommonUserInfoBean;
import com.veltetor.jsbridge.bean.GetDataBean;
import com.veltetor.jsbridge.bean.GetLoginStateBean;
import com.veltetor.jsbridge.bean.IsBrowserClientBean;
import com.veltetor.jsbridge.bean.IsVisibleBean;
import com.veltetor.jsbridge.bean.LocalStorageDataBean;
import com.veltetor.jsbridge.bean.LoginBean;
import com.veltetor.jsbridge.bean.PageExtraDataBean;
import com.veltetor.jsbridge.bean.PageFromBean;
import com.veltetor.jsbridge.bean.PageTypeBean;
import com.veltetor.jsbridge.bean.QueryAppBean;
import com.veltetor.jsbridge.bean.ShareResultBean;
import com.veltetor.jsbridge.bean.TitleBarStyleBean;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.module.novel.LocalStorageCallback;
import com.veltetor.module.novel.LocalStorageProvider2;
import com.veltetor.share.ShareBean;
import com.veltetor.share.ShareCallback;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.utils.HttpUtils;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.utils.DeviceUtils;
import com.veltetor.utils.NightModeUtils;
import com.veltetor.utils.BottomJumpUtils;
import com.veltetor.webframe.BrowserSettings;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBridgeHandlerImpl implements ICommonBridgeHandler {
    public static final String TAG = "CommonBridgeHandlerImpl";
    /**
     * Weak link to the host that performs page actions. get() returns null once the host has been
     * collected, and every method that uses the host checks for that. Depending on the method, it
     * then returns without any callback or answers with -100 or with the result bean's default
     * code.
     */
    protected WeakReference<BaseBridgeHandler> hostRef;
    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * so both local-storage calls always answer -100. It also reads as null once the Activity has
     * been collected.
     */
    protected WeakReference<Activity> activityRef;


    /**
     * Asks the host to close its window and answers code 200. When the host reference is null or
     * cleared, the method returns before any callback, so the page gets no answer at all. The data
     * argument is ignored.
     */
    @Override
    public void jsCallJavaCloseWebview(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        host.closeWindow();
        JSONObject resultObj = new JSONObject();
        try {
            // JSONObject.put declares the checked JSONException, so the try block is needed for
            // the code to compile even with a constant int value.
            resultObj.put("code", 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * Expects {"refresh":n}. Only a value whose integer form prints as "1" turns pull-to-refresh
     * on; any other number turns it off. For example, {"refresh":0} calls setRefreshEnabled(false)
     * and answers 200. A missing or non-numeric refresh key makes getInt throw, which skips the
     * host call and leaves the code at 400.
     */
    @Override
    public void jsCallJavaGestureControl(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        // Starting at 400 means any exception during parsing leaves the failure code in place
        // without a separate assignment in the catch block.
        int code = 400;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getInt also converts a numeric string such as "1", so {"refresh":"1"} enables
                // refresh just as the number 1 does.
                boolean enableRefresh = TextUtils.equals("1", "" + jsonObject.getInt("refresh"));
                host.setRefreshEnabled(enableRefresh);
                code = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // An empty argument answers -100 and is reported through StatisticsReporter2 with no
            // arguments. No host call is made.
            code = -100;
            LogUtil.log(TAG,"jsCallJavaGestureControl: params == null");
            StatisticsReporter2.report();
        }
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"jsCallJavaGestureControl" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * Needs no host. It fills the version code, app name, channel and version name from the
     * application context, then answers code 200 with msg "success". There is no try block here,
     * so an exception from AppInfoUtils leaves this method and the page gets no answer.
     */
    @Override
    public void jsCallJavaGetDeviceInfo(String data, CallBackFunction function) {
        DeviceInfoBean.DataBean dataBean = new DeviceInfoBean.DataBean();
        dataBean.appCode = AppInfoUtils.getAppVersionCode(CompatBrowser.getApplication());
        dataBean.appName = AppInfoUtils.getAppName(CompatBrowser.getApplication());
        dataBean.channel = AppInfoUtils.getChannel(CompatBrowser.getApplication());
        dataBean.appVersion = AppInfoUtils.getAppVersionName(CompatBrowser.getApplication());
        DeviceInfoBean jsBean = new DeviceInfoBean();
        jsBean.data = dataBean;
        jsBean.code = 200;
        jsBean.msg = "success";
        if (function != null) {
            function.onCallBack(JSON.toJSONString(jsBean));
        }

    }

    /**
     * Passes a back action to the host through onHostBack and answers 200. When the host is
     * missing, no callback is sent. The argument is not read.
     */
    @Override
    public void jsCallJavaGoBack(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        host.onHostBack();
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"jsCallJavaGoBack" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * Requires a url key: getString throws when it is missing, which leaves the code at 400 and
     * opens nothing. backStyle and isFullscreen are optional and reach the host as -1 when absent.
     * For example, {"url":"u","isFullscreen":1} calls openH5Fullscreen("u", 1, -1) and answers
     * 200.
     */
    @Override
    public void jsCallJavaNewStartActivity(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        // Same pattern as the gesture handler: the code starts at 400, so a parse failure needs no
        // assignment in the catch block.
        int code = 400;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.getString("url");
                int backStyle = -1;
                int isFullscreen = -1;
                if (jsonObject.has("backStyle")) {
                    backStyle = jsonObject.getInt("backStyle");
                }
                if (jsonObject.has("isFullscreen")) {
                    isFullscreen = jsonObject.getInt("isFullscreen");
                }
                host.openH5Fullscreen(url, isFullscreen, backStyle);
                code = 200;
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else {
            code = -100;
            LogUtil.log(TAG,"jsCallJavaNewStartActivity: params == null");
            StatisticsReporter2.report();
        }
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"jsCallJavaNewStartActivity" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * Starts login through the host's loginAndReport. Once a host is present it always answers
     * 200, even for empty or malformed data. Parse failures only leave pageFrom as "" and the
     * event as null, and login still starts.
     */
    @Override
    public void jsCallJavaReLogin(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        String pageFrom = "";
        PropEvent event = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("pageFrom")) {
                    pageFrom = jsonObject.getString("pageFrom");
                }
                // The nested try means a malformed extraData or statistics value drops only the
                // event. The pageFrom already read from the outer object is kept.
                try {
                    if (jsonObject.has("extraData")) {
                        // extraData must be a JSON object, since getJSONObject throws otherwise.
                        // Its statistics entry is read with getString, which turns an object value
                        // into its JSON text. fastjson then parses that text and maps it onto
                        // PropEvent.
                        JSONObject extraData = jsonObject.getJSONObject("extraData");
                        if (extraData != null && extraData.has("statistics")) {
                            event = JSON.toJavaObject(JSON.parseObject(extraData.getString("statistics")), PropEvent.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        host.loginAndReport(pageFrom, event);
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"jsCallJavaReLogin" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * The whole argument string, not a parsed field, goes to openH5Url as the address, with a
     * title-bar flag of 1. Any non-empty text is accepted and answered 200.
     */
    @Override
    public void jsCallJavaStartActivity(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        int code;
        if (!TextUtils.isEmpty(data)) {
            host.openH5Url(data, 1);
            code = 200;
        } else {
            code = -100;
            LogUtil.warn(TAG,"jsCallJavaStartActivity: params == null");
            StatisticsReporter2.report();
        }
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"jsCallJavaStartActivity" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * Calls the host's login method and answers 200, or 400 if it throws. The argument is ignored.
     * Without a host, the code stays at the BaseBridgeBean default and that bean is still sent.
     */
    @Override
    public void jsxBindPhone(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                host.login();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    @Override
    public void jsxCacheData(String data, CallBackFunction function) {
    }

    /**
     * Same effect as jsCallJavaCloseWebview: closes the host window and answers 200, or sends
     * nothing when the host is gone. It writes no log line.
     */
    @Override
    public void jsxCloseWindow(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        host.closeWindow();
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * The whole argument is parsed into a JumpBean and handed to JumpRouter.handleJump, with null
     * as the second argument and the bean's own statistics bean as the third. If fastjson yields
     * null, the getStatisticsBean call throws and the catch answers 400. The host must be present,
     * although the routing never uses it.
     */
    @Override
    public void jsxCommonJump(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                JumpBean jumpBean = JSON.parseObject(data, JumpBean.class);
                JumpRouter.handleJump(jumpBean, null, jumpBean.getStatisticsBean());
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Builds a TitleBarStyleBean from only the keys the page sends; absent keys keep the bean's
     * own defaults. hasTitleBar becomes true only for 1. For example, {"title":"T","closeStyle":2}
     * sets the title and closeStyle and leaves the rest untouched. An empty argument or a missing
     * host skips the host call and sends the default code.
     */
    @Override
    public void jsxControlTitleBar(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                TitleBarStyleBean titleBarStyle = new TitleBarStyleBean();
                if (jsonObject.has("hasTitleBar")) {
                    titleBarStyle.hasTitleBar = jsonObject.getInt("hasTitleBar") == 1;
                }
                if (jsonObject.has("title")) {
                    titleBarStyle.title = jsonObject.getString("title");
                }
                if (jsonObject.has("backStyle")) {
                    titleBarStyle.backStyle = jsonObject.getInt("backStyle");
                }
                if (jsonObject.has("closeStyle")) {
                    titleBarStyle.closeStyle = jsonObject.getInt("closeStyle");
                }
                host.setTitleBarStyle(titleBarStyle);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Puts copyContent on the system clipboard and also stores it in preferences under the fixed
     * key CLIPBOARD_URL_INTERNAL. Each copy overwrites the value stored by the previous copy.
     */
    @Override
    public void jsxCopyText(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String copyContent = "";
                if (jsonObject.has("copyContent")) {
                    copyContent = jsonObject.getString("copyContent");
                }
                if (!TextUtils.isEmpty(copyContent)) {
                    ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), copyContent);
                    PreferenceUtils.saveValue(CompatBrowser.getApplication(), "CLIPBOARD_URL_INTERNAL", copyContent);
                    resultBean.code = 200;
                } else {
                    // Valid JSON with a missing or empty copyContent answers -100 without the
                    // statistics report that the empty-argument branch sends.
                    resultBean.code = -100;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Decrypts encryptText with SecBrowser.decryptAES in the application context and returns the
     * result as plainText. A missing encryptText key decrypts "".
     */
    @Override
    public void jsxDecryptString(String data, CallBackFunction function) {
        DecryptStringBean resultBean = new DecryptStringBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("isPrivateEncrypt")) {
                    int isPrivateEncrypt = jsonObject.getInt("isPrivateEncrypt");
                }
                String encryptText = "";
                if (jsonObject.has("encryptText")) {
                    encryptText = jsonObject.getString("encryptText");
                }
                // data is attached before decryption runs. If decryptAES throws, the page
                // therefore gets an empty DataBean with code 400 rather than no data.
                resultBean.data = new DecryptStringBean.DataBean();
                resultBean.data.plainText = SecBrowser.decryptAES(CompatBrowser.getApplication(), encryptText);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxDecryptString: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Uses fastjson, so a missing taskId reads as 0 and a missing private flag reads as false. In
     * the private path, the text comes from the asynchronous HttpUtils.requestCommonMsg and the
     * answer is sent from its callback. Otherwise, buildParamsString produces the text
     * synchronously and the answer is sent at the end of the method.
     */
    @Override
    public void jsxEncryptStarString(String data, final CallBackFunction function) {
        // Declared final so the anonymous callback can fill in the same bean later, after this
        // method has returned.
        final EncryptStarStringBean resultBean = new EncryptStarStringBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                // When fastjson returns null, neither branch runs, and the page gets the bean's
                // default code with null data.
                if (jsonObject != null) {
                    int taskId = jsonObject.getIntValue("taskId");
                    boolean isPrivateEncrypt = jsonObject.getBooleanValue(BridgeConstants.KEY_IS_PRIVATE_ENCRYPT);
                    resultBean.data = new EncryptStarStringBean.DataBean();
                    // Code 200 is set before the request, so the asynchronous answer already
                    // carries it when onGetResult only fills in the text.
                    resultBean.code = 200;
                    if (isPrivateEncrypt) {
                        HttpUtils.requestCommonMsg(taskId, null, new HttpUtils.GetCommonMsgCallback() {
                            @Override
                            public void onGetResult(String encryptText) {
                                resultBean.data.encryptText = encryptText;
                                if (function != null) {
                                    function.onCallBack(JSON.toJSONString(resultBean));
                                }
                            }
                        });
                        // Returning here skips the callback at the end, so the page is answered
                        // once, from onGetResult. If that result never arrives, the page is never
                        // answered.
                        return;
                    } else {
                        String encryptText = HttpUtils.buildParamsString(taskId, null);
                        resultBean.data.encryptText = encryptText;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxEncryptStarString: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }

    }

    /**
     * Mirrors jsxDecryptString. It encrypts plainText (or "" when the key is absent) with
     * SecBrowser.encryptAES and returns it as encryptText. data is attached before the call, so a
     * throwing encrypt answers 400 with an empty DataBean.
     */
    @Override
    public void jsxEncryptString(String data, CallBackFunction function) {
        EncryptStringBean resultBean = new EncryptStringBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("isPrivateEncrypt")) {
                    int isPrivateEncrypt = jsonObject.getInt("isPrivateEncrypt");
                }
                String plainText = "";
                if (jsonObject.has("plainText")) {
                    plainText = jsonObject.getString("plainText");
                }
                resultBean.data = new EncryptStringBean.DataBean();
                resultBean.data.encryptText = SecBrowser.encryptAES(CompatBrowser.getApplication(), plainText);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxEncryptString: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Asks the host to refresh and ignores the argument. It answers 200, or 400 if refresh throws,
     * or the bean's default code when the host is gone.
     */
    @Override
    public void jsxForceLoad(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                host.refresh();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Needs no host or argument. It gathers the package name, version code and version name
     * through the base AppInfoUtils with the application. The channel comes from a different
     * AppInfoUtils, in com.veltetor.utils, that takes no context.
     */
    @Override
    public void jsxGetAppInfo(String data, CallBackFunction function) {
        GetAppInfoBean resultBean = new GetAppInfoBean();
        try {
            resultBean.data = new GetAppInfoBean.DataBean();
            resultBean.data.packageName = AppInfoUtils.getPackageName(CompatBrowser.getApplication());
            // Concatenating with an empty string turns the int code into text, so the JSON carries
            // "123" rather than 123.
            resultBean.data.appVersionCode = "" + AppInfoUtils.getAppVersionCode(CompatBrowser.getApplication());
            resultBean.data.appVersionName = AppInfoUtils.getAppVersionName(CompatBrowser.getApplication());
            resultBean.data.channel = com.veltetor.utils.AppInfoUtils.getChannel();
            resultBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            resultBean.code = 400;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Takes a snapshot of reader night mode, star SDK support, the default jump type and the
     * bottom jump types JSON, the smart no-picture setting and non-trace mode. data is attached
     * first, so if any getter throws, the fields filled so far are still sent with code 400.
     */
    @Override
    public void jsxGetCommonConfig(String data, CallBackFunction function) {
        GetCommonConfigBean resultBean = new GetCommonConfigBean();
        try {
            resultBean.data = new GetCommonConfigBean.DataBean();
            resultBean.data.isNightMode = NightModeUtils.isReaderNightMode();
            resultBean.data.enableForStar = StarSwitchManager.isSdkSupported();
            resultBean.data.newsListType = BottomJumpUtils.getDefaultJumpType();
            resultBean.data.videoListType = BottomJumpUtils.getBottomJumpTypesJson();
            resultBean.data.isSmartNoPic = BrowserSettings.isSmartNoPic();
            resultBean.data.isNonTraceMode = BrowserSettings.getInstance().isNonTraceMode();
            resultBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            resultBean.code = 400;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Collects app, platform, channel, version, package, device, user and registration identifiers
     * from com.veltetor.utils.AppInfoUtils, plus the passid from AccountManager. The numeric
     * version and OS codes are turned into strings. Both hot-version fields are always empty
     * strings. On a throw, the partly filled data goes out with 400.
     */
    @Override
    public void jsxGetCommonParam(String data, CallBackFunction function) {
        GetCommonParamBean resultBean = new GetCommonParamBean();
        try {
            resultBean.data = new GetCommonParamBean.DataBean();
            resultBean.data.commonAppName = com.veltetor.utils.AppInfoUtils.getAppName();
            resultBean.data.commonPlatform = com.veltetor.utils.AppInfoUtils.getPlatform();
            resultBean.data.commonChannel = com.veltetor.utils.AppInfoUtils.getChannel();
            resultBean.data.commonAppVersion = com.veltetor.utils.AppInfoUtils.getAppVersion();
            resultBean.data.commonAppVersionCode = "" + com.veltetor.utils.AppInfoUtils.getAppVersionCode();
            resultBean.data.commonPackagename = com.veltetor.utils.AppInfoUtils.getPackageName();
            resultBean.data.commonImei = com.veltetor.utils.AppInfoUtils.getImei();
            resultBean.data.commonUid = com.veltetor.utils.AppInfoUtils.getUid();
            resultBean.data.commonRegId = com.veltetor.utils.AppInfoUtils.getRegId();
            resultBean.data.commonOSVersion = "" + com.veltetor.utils.AppInfoUtils.getOsVersionCode();
            resultBean.data.commonOSVersionName = com.veltetor.utils.AppInfoUtils.getOsVersionName();
            resultBean.data.commonHotAppVersion = "";
            resultBean.data.commonHotAppVersionCode = "";
            resultBean.data.passid = AccountManager.getInstance().getPassid();
            resultBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            resultBean.code = 400;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * checkPhoneLogin chooses the test. 0, the default, requires hasCredentials; 1 requires
     * hasBoundPhone. Both fill the same eight account fields. When the test fails, data stays null
     * but the code is still 200. For example, {"checkPhoneLogin":1} with credentials but no bound
     * phone answers just {"code":200}, because fastjson leaves out null fields by default.
     */
    @Override
    public void jsxGetCommonUserInfo(String data, CallBackFunction function) {
        GetCommonUserInfoBean resultBean = new GetCommonUserInfoBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int checkPhoneLogin = 0;
                if (jsonObject.has("checkPhoneLogin")) {
                    checkPhoneLogin = jsonObject.getInt("checkPhoneLogin");
                }
                if (checkPhoneLogin == 0) {
                    if (AccountManager.getInstance().hasCredentials()) {
                        resultBean.data = new GetCommonUserInfoBean.DataBean();
                        resultBean.data.cookie = AccountManager.getInstance().getCookie();
                        resultBean.data.passId = AccountManager.getInstance().getPassid();
                        resultBean.data.phone = AccountManager.getInstance().getPhone();
                        resultBean.data.profilePhoto = AccountManager.getInstance().getAvatar();
                        resultBean.data.nick = AccountManager.getInstance().getNickname();
                        resultBean.data.userName = AccountManager.getInstance().getUser();
                        resultBean.data.uid = AccountManager.getInstance().getUid();
                        resultBean.data.gender = AccountManager.getInstance().getGender();
                    }
                } else if (checkPhoneLogin == 1) {
                    if (AccountManager.getInstance().hasBoundPhone()) {
                        resultBean.data = new GetCommonUserInfoBean.DataBean();
                        resultBean.data.cookie = AccountManager.getInstance().getCookie();
                        resultBean.data.passId = AccountManager.getInstance().getPassid();
                        resultBean.data.phone = AccountManager.getInstance().getPhone();
                        resultBean.data.profilePhoto = AccountManager.getInstance().getAvatar();
                        resultBean.data.nick = AccountManager.getInstance().getNickname();
                        resultBean.data.userName = AccountManager.getInstance().getUser();
                        resultBean.data.uid = AccountManager.getInstance().getUid();
                        resultBean.data.gender = AccountManager.getInstance().getGender();
                    }
                } else {
                    LogUtil.log(TAG,"unsupport 'checkPhoneLogin' on 'jsxGetCommonUserInfo'");
                    StatisticsReporter2.report();
                }
                resultBean.code = 200;
            } catch (JSONException e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxGetCommonUserInfo: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Looks up a string preference through PreferenceUtils in the application context, with "" as
     * the default. It echoes the key back with the value. A missing key field looks up the empty
     * key. It uses the same helper and context as jsxSaveData.
     */
    @Override
    public void jsxGetData(String data, CallBackFunction function) {
        GetDataBean resultBean = new GetDataBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String key = "";
                if (jsonObject.has("key")) {
                    key = jsonObject.getString("key");
                }
                String value = PreferenceUtils.getValue(CompatBrowser.getApplication(), key, "");
                resultBean.data = new GetDataBean.DataBean();
                resultBean.data.key = key;
                resultBean.data.value = value;
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxGetData: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Reports OS name, release, API level, brand, model and status-bar height. The height is given
     * in pixels and also in dp, converted by SmartRefreshLayout's DensityUtil.px2dp. Both values
     * are read from the same DeviceUtils call, which is made twice.
     */
    @Override
    public void jsxGetDeviceData(String data, CallBackFunction function) {
        DeviceDataBean resultBean = new DeviceDataBean();
        try {
            resultBean.data = new DeviceDataBean.DataBean();
            resultBean.data.osName = DeviceUtils.getOsName();
            resultBean.data.osVersion = DeviceUtils.getOsRelease();
            resultBean.data.apiLevel = DeviceUtils.getSdkInt();
            resultBean.data.brand = DeviceUtils.getBrand();
            resultBean.data.model = DeviceUtils.getModel();
            resultBean.data.statusBarHeight = DeviceUtils.getStatusBarHeight(CompatBrowser.getApplication().getApplicationContext());
            resultBean.data.statusBarHeightDp = com.scwang.smartrefresh.layout.util.DensityUtil.px2dp(DeviceUtils.getStatusBarHeight(CompatBrowser.getApplication().getApplicationContext()));
            resultBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            resultBean.code = 400;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Returns AccountManager's login status as loginState, unchanged. This is a different source
     * from jsxIsLogin, which looks only at whether a phone is bound.
     */
    @Override
    public void jsxGetLoginState(String data, CallBackFunction function) {
        GetLoginStateBean resultBean = new GetLoginStateBean();
        try {
            resultBean.data = new GetLoginStateBean.DataBean();
            resultBean.data.loginState = AccountManager.getInstance().getLoginStatus();
            resultBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            resultBean.code = 400;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Returns the host's current URL under the pageExtraData field. A missing host answers -100
     * with no data.
     */
    @Override
    public void jsxGetPageExtraData(String data, CallBackFunction function) {
        PageExtraDataBean resultBean = new PageExtraDataBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                resultBean.data = new PageExtraDataBean.DataBean();
                resultBean.data.pageExtraData = host.getUrl();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Returns the host's pageFrom value. It answers -100 when the host is gone and 400 if the
     * getter throws.
     */
    @Override
    public void jsxGetPageFrom(String data, CallBackFunction function) {
        PageFromBean resultBean = new PageFromBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                resultBean.data = new PageFromBean.DataBean();
                resultBean.data.pageFrom = host.getPageFrom();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Returns the host's page type. It has the same host and failure handling as the two getters
     * above.
     */
    @Override
    public void jsxGetPageType(String data, CallBackFunction function) {
        PageTypeBean resultBean = new PageTypeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                resultBean.data = new PageTypeBean.DataBean();
                resultBean.data.pageType = host.getPageType();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Same flow as jsCallJavaReLogin. It reads pageFrom and the statistics string inside
     * extraData, calls loginAndReport whatever the parse result, and answers 200. It sends nothing
     * when the host is gone.
     */
    @Override
    public void jsxGoToLogin(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        String pageFrom = "";
        PropEvent event = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("pageFrom")) {
                    pageFrom = jsonObject.getString("pageFrom");
                }
                try {
                    if (jsonObject.has("extraData")) {
                        JSONObject extraData = jsonObject.getJSONObject("extraData");
                        if (extraData != null && extraData.has("statistics")) {
                            event = JSON.toJavaObject(JSON.parseObject(extraData.getString("statistics")), PropEvent.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        host.loginAndReport(pageFrom, event);

        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG,"" + resultObj.toString());
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * Reads mode, jumpUrl, drawableGold and fromPage with fastjson's getString, which returns null
     * for absent keys, so the host can receive nulls. If the parse itself yields null, nothing
     * starts but the code is still 200.
     */
    @Override
    public void jsxGoToStarDownload(String data, CallBackFunction function) {
        final BaseBridgeBean resultBean = new BaseBridgeBean();
        final BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    String mode = jsonObject.getString("mode");
                    String jumpUrl = jsonObject.getString("jumpUrl");
                    String drawableGold = jsonObject.getString("drawableGold");
                    String fromPage = jsonObject.getString("fromPage");
                    host.startStarDownload(mode, jumpUrl, drawableGold, fromPage);
                }
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Always reports isBrowserClient as 1 with code 200, whatever argument is sent.
     */
    @Override
    public void jsxIsBrowserClient(String data, CallBackFunction function) {
        IsBrowserClientBean resultBean = new IsBrowserClientBean();
        try {
            resultBean.data = new IsBrowserClientBean.DataBean();
            resultBean.data.isBrowserClient = 1;//是否是浏览器，是则为1
            resultBean.code = 200;
        } catch (Exception e) {
            e.printStackTrace();
            resultBean.code = 400;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * isLogin is 1 only when AccountManager reports a bound phone. A user with credentials but no
     * bound phone therefore reads as 0. There is no try block, so an exception from AccountManager
     * stops the answer.
     */
    @Override
    public void jsxIsLogin(String data, CallBackFunction function) {
        boolean phoneLogin = AccountManager.getInstance().hasBoundPhone();
        LoginBean loginBean = new LoginBean();
        LoginBean.DataBean isLogin = new LoginBean.DataBean();
        if (phoneLogin) {
            isLogin.isLogin = 1;
        } else {
            isLogin.isLogin = 0;
        }
        loginBean.data = isLogin;
        loginBean.code = 200;
        if (function != null) {
            function.onCallBack(JSON.toJSONString(loginBean));
        }
    }

    /**
     * The isVisible value comes from the host's isInterceptBack. When the host is gone, only the
     * bean's default code is sent, with no data.
     */
    @Override
    public void jsxIsVisible(String data, CallBackFunction function) {
        IsVisibleBean resultBean = new IsVisibleBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                resultBean.data = new IsVisibleBean.DataBean();
                resultBean.data.isVisible = host.isInterceptBack();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Every field defaults to "", and jumpType is compared as exact text, so the number 6 and the
     * string "6" both match. The types are: 6 opens a native page chosen by jumpNativeTag; 1 opens
     * jumpUrl as H5 with a title bar; 2 and 4 use jumpDeepLink for a game or an installed app; 5
     * and 8 pass jumpUrl with extraData; 7 checks for an app update; 9 reports the parsed event.
     */
    @Override
    public void jsxJumpPage(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String jumpType = "";
                String jumpNativeTag = "";
                String jumpUrl = "";
                String jumpDeepLink = "";
                String title = "";
                String jumpSource = "";
                String extraData = "";
                PropEvent event = null;
                if (jsonObject.has("jumpType")) {
                    jumpType = jsonObject.getString("jumpType");
                }
                if (jsonObject.has("jumpNativeTag")) {
                    jumpNativeTag = jsonObject.getString("jumpNativeTag");
                }
                if (jsonObject.has("jumpUrl")) {
                    jumpUrl = jsonObject.getString("jumpUrl");
                }
                if (jsonObject.has("jumpDeepLink")) {
                    jumpDeepLink = jsonObject.getString("jumpDeepLink");
                }
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                }
                if (jsonObject.has("jumpSource")) {
                    jumpSource = jsonObject.getString("jumpSource");
                }
                // extraData is read as text. When the page sends an object, getString gives its
                // JSON text, which is both parsed for statistics and passed raw to the host
                // methods below.
                if (jsonObject.has("extraData")) {
                    extraData = jsonObject.getString("extraData");
                }
                // A failure while parsing statistics only leaves the event null. That event is
                // used by type 9 alone, so other jump types go ahead unaffected.
                if (!TextUtils.isEmpty(extraData)) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonExtraData = JSON.parseObject(extraData);
                        if (jsonExtraData != null && jsonExtraData.containsKey("statistics")) {
                            event = JSON.toJavaObject(jsonExtraData.getJSONObject("statistics"), PropEvent.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.equals(jumpType, "6")) {// 跳转本地页面
                    // Each browser_ tag maps to one host call. Only browser_normalWeb uses
                    // jumpUrl, and only browser_novel also passes extraData. For example,
                    // {"jumpType":"6","jumpNativeTag":"browser_mine"} calls openMine and answers
                    // 200.
                    if (TextUtils.equals(jumpNativeTag, "browser_homepage")) {
                        host.openHomepage();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_newsList")) {
                        host.openNewsList();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_searchInput")) {
                        host.openUrlEnter();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_sdkShortVideo")) {
                        host.openShortVideo();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_sdkSmallVideo")) {
                        host.openSmallVideo();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_wsSmallVideo")) {
                        host.openWsSmallVideo();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_mine")) {
                        host.openMine();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_taskCenter")) {
                        host.openTaskCenter();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_normalWeb")) {
                        host.openNormalWeb(jumpUrl);
                    } else if (TextUtils.equals(jumpNativeTag, "browser_userCenter")) {
                        host.openUserCenter();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_feedback")) {
                        host.invokeUtilAction();
                    } else if (TextUtils.equals(jumpNativeTag, "browser_novel")) {
                        host.openCommonWeb(jumpUrl, extraData);
                    } else {
                        // An unknown tag is logged and reported, but the method still answers 200,
                        // as it does for an unknown jumpType.
                        LogUtil.log(TAG,"unsupport 'jumpNativeTag' on 'jsxJumpPage'");
                        StatisticsReporter2.report();
                    }
                } else if (TextUtils.equals(jumpType, "1")) {
                    host.openH5Url(jumpUrl, 1);
                } else if (TextUtils.equals(jumpType, "2")) {
                    host.openGame(jumpDeepLink);
                } else if (TextUtils.equals(jumpType, "4")) {
                    host.openAppIfInstalled(jumpDeepLink);
                } else if (TextUtils.equals(jumpType, "5")) {
                    host.openJumpUrl(jumpUrl, extraData);
                } else if (TextUtils.equals(jumpType, "7")) {
                    host.checkAppUpdate();
                } else if (TextUtils.equals(jumpType, "8")) {
                    host.openStarUnion(jumpUrl, extraData);
                } else if (TextUtils.equals(jumpType, "9")) {
                    // The event is null when extraData had no statistics entry or it failed to
                    // parse; reportEvent receives it as it stands.
                    host.reportEvent(jumpDeepLink, event);
                } else {
                    LogUtil.log(TAG,"unsupport 'jumpType' on 'jsxJumpPage'");
                    StatisticsReporter2.report();
                }
                // Reached for every jumpType, including unsupported ones, so 200 means only that
                // the argument parsed and no host call threw.
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Needs a live Activity. Each call creates its own LocalStorageProvider2, fetches the item
     * named by localStorageItemName for localStorageUrl (both default to ""), and answers from
     * onLocalStorageReceived, which also closes the provider. If the provider never calls back,
     * the page gets no answer and the provider stays open.
     */
    @Override
    public void jsxLocalStorageProviderGet(String data, final CallBackFunction callback) {
        // Despite its name, this bean also carries the successful result; it is final so the
        // anonymous callback can fill it in.
        final LocalStorageDataBean errorBean = new LocalStorageDataBean();

        Activity mActivity = (activityRef == null ? null : activityRef.get());
        if (!TextUtils.isEmpty(data) && mActivity != null) {
            final LocalStorageProvider2 lsp = new LocalStorageProvider2(mActivity);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String localStorageUrl = "";
                String localStorageItemName = "";
                if (jsonObject.has("localStorageUrl")) {
                    localStorageUrl = jsonObject.getString("localStorageUrl");
                }
                if (jsonObject.has("localStorageItemName")) {
                    localStorageItemName = jsonObject.getString("localStorageItemName");
                }

                lsp.fetchLocalStorage(localStorageUrl, localStorageItemName, new LocalStorageCallback<LocalStorageProvider2>(lsp) {
                    @Override
                    public void onLocalStorageReceived(String s) {
                        super.onLocalStorageReceived(s);
                        errorBean.data = new LocalStorageDataBean.DataBean();
                        errorBean.data.localStorageData = s;
                        // The data string from the provider is returned unchanged, and the code is
                        // set to 200 only once it has arrived.
                        errorBean.code = 200;
                        if (callback != null) {
                            callback.onCallBack(JSON.toJSONString(errorBean));
                        }
                        if (lsp != null) {
                            lsp.close();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // The provider is closed on every path that answers the page: here when parsing or
                // the fetch call throws, and in the callback after a successful read.
                lsp.close();
                errorBean.code = 400;
                if (callback != null) {
                    callback.onCallBack(JSON.toJSONString(errorBean));
                }
            }
        } else {
            errorBean.code = -100;
            if (callback != null) {
                callback.onCallBack(JSON.toJSONString(errorBean));
            }
        }
    }

    /**
     * Mirrors the get call. It writes localStorageData under the item name for the URL, with each
     * field defaulting to "". Only the success hook is overridden, so the page is answered only on
     * success, or at once when parsing or the call throws.
     */
    @Override
    public void jsxLocalStorageProviderPut(String data, final CallBackFunction callback) {
        final BaseBridgeBean resultBean = new BaseBridgeBean();
        Activity mActivity = (activityRef == null ? null : activityRef.get());
        if (mActivity != null && !TextUtils.isEmpty(data)) {
            final LocalStorageProvider2 lsp = new LocalStorageProvider2(mActivity);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String localStorageUrl = "";
                String localStorageItemName = "";
                String localStorageData = "";
                if (jsonObject.has("localStorageUrl")) {
                    localStorageUrl = jsonObject.getString("localStorageUrl");
                }
                if (jsonObject.has("localStorageItemName")) {
                    localStorageItemName = jsonObject.getString("localStorageItemName");
                }
                if (jsonObject.has("localStorageData")) {
                    localStorageData = jsonObject.getString("localStorageData");
                }

                lsp.setLocalStorage(localStorageUrl, localStorageItemName, localStorageData, new LocalStorageCallback<LocalStorageProvider2>(lsp) {
                    @Override
                    public void onSetLocalStorageSuccessed() {
                        super.onSetLocalStorageSuccessed();
                        // Code 200 is set here, inside the success hook, because the result bean
                        // is not sent on the normal return path of this method.
                        resultBean.code = 200;
                        if (callback != null) {
                            callback.onCallBack(JSON.toJSONString(resultBean));
                        }
                        if (lsp != null) {
                            lsp.close();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                lsp.close();
                resultBean.code = 400;
                if (callback != null) {
                    callback.onCallBack(JSON.toJSONString(resultBean));
                }
            }
        } else {
            resultBean.code = -100;
            if (callback != null) {
                callback.onCallBack(JSON.toJSONString(resultBean));
            }
        }
    }

    /**
     * needIntercept 1 calls setVisible(true), and any other value or an absent key calls
     * setVisible(false). For example, {"needIntercept":2} turns it off. An empty argument or a
     * missing host skips the call and sends the default code.
     */
    @Override
    public void jsxOnNeedInterceptBack(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int needIntercept = 0;
                if (jsonObject.has("needIntercept")) {
                    needIntercept = jsonObject.getInt("needIntercept");
                }
                host.setVisible(needIntercept == 1);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * type chooses the action. 1 passes back and 2 pauses through the host. 3 changes the saved
     * weather city. 4 posts a fullscreen weather update. When the host is gone, types 1 and 2 are
     * skipped silently but still answer 200. An unknown type is logged and reported, and also
     * answers 200.
     */
    @Override
    public void jsxOnNormalClick(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int type = 0;
                if (jsonObject.has("type")) {
                    type = jsonObject.getInt("type");
                }
                BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
                switch (type) {
                    case 1:
                        if (host != null) {
                            host.onHostBack();
                        }
                        break;
                    case 2:
                        if (host != null) {
                            host.onPause();
                        }
                        break;
                    case 3:// 普通点击，改变天气
                        // The weather entry is read as text and parsed by ChangeCityBean.parse.
                        // Nothing happens when the entry is absent or the parse returns null.
                        if (jsonObject.has("weather")) {
                            ChangeCityBean cityBean = ChangeCityBean.parse(jsonObject.getString("weather"));
                            if (cityBean != null) {
                                // A city that comes from location saves the city id "0" before
                                // posting WeatherEvent(0, null) on the bus.
                                if ("yes".equals(cityBean.fromLocation)) {
                                    WeatherPresenter.saveCityId("0");
                                    BusProvider.getInstance().post(new WeatherEvent(0, null));
                                } else if (!TextUtils.isEmpty(cityBean.cityId) || !TextUtils.isEmpty(cityBean.areaId)) {
                                    // areaId wins over cityId. For example, areaId "" with cityId
                                    // "101" saves "101", and areaId "A1" saves "A1". If both are
                                    // empty and the city is not from location, nothing is saved,
                                    // but the code is still 200.
                                    String cyId = cityBean.areaId;
                                    if (TextUtils.isEmpty(cyId)) {
                                        cyId = cityBean.cityId;
                                    }
                                    WeatherPresenter.saveCityId(cyId);
                                    BusProvider.getInstance().post(new WeatherEvent(0, null));
                                }
                            }
                        }
                        break;
                    case 4:// 普通点击，改变最新的fulltimeweather的city和weather
                        if (jsonObject.has("cityWeather")) {
                            // The cityWeather text is parsed by fastjson into FWeatherBean and
                            // posted as WeatherEvent(1, bean). A null parse result posts nothing.
                            FWeatherBean weatherBean = JSON.parseObject(jsonObject.getString("cityWeather"), FWeatherBean.class);
                            if (weatherBean != null) {
                                BusProvider.getInstance().post(new WeatherEvent(1, weatherBean));
                            }
                        }
                        break;
                    default:
                        LogUtil.log(TAG,"unsupport 'type' on 'jsxOnNormalClick'");
                        StatisticsReporter2.report();
                        break;
                }
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxOnNormalClick params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Requires a uri key: its absence throws and answers 400. hasTitleBar defaults to 1 and is
     * passed to openH5Url as given. An empty uri also stays at 400 without opening anything. No
     * callback is sent when the host is gone.
     */
    @Override
    public void jsxOpenUrlInNewWindow(String data, CallBackFunction function) {
        if (hostRef == null) {
            return;
        }
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host == null) {
            return;
        }
        int code = 400;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String uri = jsonObject.getString("uri");
                int hasTitleBar = 1;
                if (jsonObject.has("hasTitleBar")) {
                    hasTitleBar = jsonObject.getInt("hasTitleBar");
                }
                if (!TextUtils.isEmpty(uri)) {
                    host.openH5Url(uri, hasTitleBar);
                    code = 200;
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        } else {
            code = -100;
            LogUtil.log(TAG,"jsxOpenUrlInNewWindow: params == null");
            StatisticsReporter2.report();
        }
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (function != null) {
            function.onCallBack(resultObj.toString());
        }
    }

    /**
     * The raw argument string goes straight to the host's loadUrl. It is not parsed or checked, so
     * any non-empty text is accepted and answered 200.
     */
    @Override
    public void jsxPageScrollEvent(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                host.loadUrl(data);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * When packageName is installed, its version code and version name come from that package.
     * When it is not, data holds only appVersionCode "-1" (the string "-" plus the number 1) and
     * the code is still 200. A missing packageName key queries "".
     */
    @Override
    public void jsxQueryApp(String data, CallBackFunction function) {
        QueryAppBean resultBean = new QueryAppBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String packageName = "";
                if (jsonObject.has("packageName")) {
                    packageName = jsonObject.getString("packageName");
                }
                if (AppInfoUtils.isAppInstalled(CompatBrowser.getApplication(), packageName)) {
                    resultBean.data = new QueryAppBean.DataBean();
                    resultBean.data.packageName = AppInfoUtils.getPackageName(CompatBrowser.getApplication());
                    resultBean.data.appVersionCode = "" + AppInfoUtils.getVersionCode(CompatBrowser.getApplication(), packageName);
                    resultBean.data.appVersionName = AppInfoUtils.getVersionName(CompatBrowser.getApplication(), packageName);
                    resultBean.code = 200;
                } else {
                    resultBean.data = new QueryAppBean.DataBean();
                    resultBean.code = 200;
                    resultBean.data.appVersionCode = "-" + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxQueryApp: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Calls the host's hideStatusBar and ignores the argument. It answers -100 when the host is
     * gone.
     */
    @Override
    public void jsxRemoveAllAd(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (host != null) {
            try {
                host.hideStatusBar();
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Stores the value as a string preference under key through PreferenceUtils. Absent fields
     * save "" as the value or use "" as the key, and a later save to the same key replaces the
     * earlier value.
     */
    @Override
    public void jsxSaveData(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String key = "";
                String value = "";
                if (jsonObject.has("key")) {
                    key = jsonObject.getString("key");
                }
                if (jsonObject.has("value")) {
                    value = jsonObject.getString("value");
                }
                PreferenceUtils.saveValue(CompatBrowser.getApplication(), key, value);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxSaveData: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * The raw argument string goes to the host's showAdView without parsing. It answers -100 for
     * an empty argument or a missing host.
     */
    @Override
    public void jsxSetAdVisible(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                host.showAdView(data);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Any nonzero enableRefresh turns refresh on. For example, 2 enables it here, whereas
     * jsCallJavaGestureControl requires exactly 1. The colours are applied through
     * setTitleBarColors only when both keys are present. The keys are handled independently, so {}
     * answers 200 and changes nothing.
     */
    @Override
    public void jsxSetEnableRefresh(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("enableRefresh")) {
                    boolean refreshEnable = jsonObject.getInt("enableRefresh") != 0;
                    host.setRefreshEnabled(refreshEnable);
                }
                if (jsonObject.has("bgRefreshColor") && jsonObject.has("refreshBallColor")) {
                    String bgRefreshColor = jsonObject.getString("bgRefreshColor");
                    String refreshBallColor = jsonObject.getString("refreshBallColor");
                    host.setTitleBarColors(bgRefreshColor, refreshBallColor);
                }
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * shareContentType 1 shares the shareBgUrl image through shareViaApp. Type 2 builds a
     * ShareBean from only the fields present. Any other type shares nothing but still answers 200.
     * The answer is immediate and says nothing about how the share ended.
     */
    @Override
    public void jsxShare(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int type = 0;
                String shareTitleText = "";
                String shareContentText = "";
                String shareIconUrl = "";
                String shareLinkUrl = "";
                String shareBgUrl = "";
                if (jsonObject.has("shareContentType")) {
                    type = jsonObject.getInt("shareContentType");
                }
                if (type == 1) {
                    if (jsonObject.has("shareBgUrl")) {
                        shareBgUrl = jsonObject.getString("shareBgUrl");
                    }
                    host.shareViaApp(shareBgUrl);
                } else if (type == 2) {
                    ShareBean bean = new ShareBean();
                    if (jsonObject.has("shareTitleText")) {
                        shareTitleText = jsonObject.getString("shareTitleText");
                        bean.setTitle(shareTitleText);
                    }
                    if (jsonObject.has("shareContentText")) {
                        shareContentText = jsonObject.getString("shareContentText");
                        bean.setContent(shareContentText);
                    }
                    if (jsonObject.has("shareLinkUrl")) {
                        shareLinkUrl = jsonObject.getString("shareLinkUrl");
                        bean.setLinkUrl(shareLinkUrl);
                    }
                    if (jsonObject.has("shareIconUrl")) {
                        shareIconUrl = jsonObject.getString("shareIconUrl");
                        bean.setIconUrl(shareIconUrl);
                    }
                    host.share(bean);
                }
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * For types 1 and 2, the page hears back only through the ShareCallback. shareStart sends
     * result 1, and shareFailed sends result 0 with its message; both use code 200. Each callback
     * invocation sends the shared bean again, so two invocations give the page two answers. Other
     * types call no host method, so the page never gets an answer.
     */
    @Override
    public void jsxShareOnPlatform(String data, final CallBackFunction callback) {
        final ShareResultBean resultBean = new ShareResultBean();
        // data is created up front so the callbacks can set result directly, and so the -100 and
        // 400 answers carry an empty data object.
        resultBean.data = new ShareResultBean.DataBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int type = 0;
                String shareTitleText = "";
                String shareContentText = "";
                String shareIconUrl = "";
                String shareLinkUrl = "";
                String shareBgUrl = "";
                String shareLinkPlatform = "";
                if (jsonObject.has("shareContentType")) {
                    type = jsonObject.getInt("shareContentType");
                }
                if (jsonObject.has("sharePlatform")) {
                    shareLinkPlatform = jsonObject.getString("sharePlatform");
                }
                ShareCallback shareCallback = new ShareCallback() {
                    @Override
                    public void shareFailed(@NotNull String msg) {
                        // result 0：分享失败，1：分享start成功
                        resultBean.code = 200;
                        resultBean.data.result = 0;
                        resultBean.data.msg = msg;
                        if (callback != null) {
                            callback.onCallBack(JSON.toJSONString(resultBean));
                        }
                    }

                    @Override
                    public void shareStart() {
                        resultBean.code = 200;
                        resultBean.data.result = 1;
                        if (callback != null) {
                            callback.onCallBack(JSON.toJSONString(resultBean));
                        }
                    }
                };
                if (type == 1) {
                    if (jsonObject.has("shareBgUrl")) {
                        shareBgUrl = jsonObject.getString("shareBgUrl");
                    }
                    host.shareWithCallback(shareLinkPlatform, shareBgUrl, shareCallback);
                } else if (type == 2) {
                    ShareBean bean = new ShareBean();
                    if (jsonObject.has("shareTitleText")) {
                        shareTitleText = jsonObject.getString("shareTitleText");
                        bean.setTitle(shareTitleText);
                    }
                    if (jsonObject.has("shareContentText")) {
                        shareContentText = jsonObject.getString("shareContentText");
                        bean.setContent(shareContentText);
                    }
                    if (jsonObject.has("shareLinkUrl")) {
                        shareLinkUrl = jsonObject.getString("shareLinkUrl");
                        bean.setLinkUrl(shareLinkUrl);
                    }
                    if (jsonObject.has("shareIconUrl")) {
                        shareIconUrl = jsonObject.getString("shareIconUrl");
                        bean.setIconUrl(shareIconUrl);
                    }
                    host.shareOnPlatform(shareLinkPlatform, bean, shareCallback);
                }
                // On this path the code is set without an answer being sent; the page hears only
                // from the ShareCallback.
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
                if (callback != null) {
                    callback.onCallBack(JSON.toJSONString(resultBean));
                }
            }
        } else {
            resultBean.code = -100;
            if (callback != null) {
                callback.onCallBack(JSON.toJSONString(resultBean));
            }
            StatisticsReporter2.report();
        }
    }

    /**
     * The raw argument string is passed to the host's setTitle. It answers -100 when the argument
     * is empty or the host is gone.
     */
    @Override
    public void jsxShowAd(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                host.setTitle(data);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Needs no host. It builds a JumpBean from url, the integer jumpType (default 0) and the
     * extraData text, then calls CommonWebActivity.start statically. A non-numeric jumpType throws
     * and answers 400.
     */
    @Override
    public void jsxStartCommonWebActivity(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = "";
                int jumpType = 0;
                String extraData = "";
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("jumpType")) {
                    jumpType = jsonObject.getInt("jumpType");
                }
                if (jsonObject.has("extraData")) {
                    extraData = jsonObject.getString("extraData");
                }
                JumpBean bean = new JumpBean();
                bean.url = url;
                bean.type = jumpType;
                bean.extraData = extraData;
                CommonWebActivity.start(bean);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
                if (function != null) {
                    function.onCallBack(JSON.toJSONString(resultBean));
                }
                // Returning after the failure callback keeps the callback at the end from sending
                // a second answer.
                return;
            }

        } else {
            resultBean.code = -100;
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Reads eventName and eventSecName, then calls StatisticsReporter2.report. It answers 200 once
     * the JSON parses and 400 when it does not.
     */
    @Override
    public void jsxStatistics(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String eventName = "";
                String eventSecName = "";
                if (jsonObject.has("eventName")) {
                    eventName = jsonObject.getString("eventName");
                }
                if (jsonObject.has("eventSecName")) {
                    eventSecName = jsonObject.getString("eventSecName");
                }
                if (TextUtils.isEmpty(eventSecName)) {
                    StatisticsReporter2.report();
                } else {
                    StatisticsReporter2.report();
                }
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxStatistics: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * The whole argument is parsed by fastjson into a PropEvent and passed to
     * StatisticsReporter.report. A null result or an empty eventId answers -100 without sending a
     * statistics report.
     */
    @Override
    public void jsxStatisticsPropEvent(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        if (!TextUtils.isEmpty(data)) {
            try {
                PropEvent propEvent = JSON.parseObject(data, PropEvent.class);
                if (propEvent == null || TextUtils.isEmpty(propEvent.eventId)) {
                    resultBean.code = -100;
                    LogUtil.log(TAG,"jsxStatisticsPropEvent: propEvent == null");
                    if (function != null) {
                        function.onCallBack(JSON.toJSONString(resultBean));
                    }
                    // The early return keeps the callback at the end from sending a second answer
                    // with the same code.
                    return;
                }
                StatisticsReporter.report(propEvent);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        } else {
            resultBean.code = -100;
            LogUtil.log(TAG,"jsxStatisticsPropEvent: params == null");
            StatisticsReporter2.report();
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * The second argument to setStatusBar is true when fontIsDark is 0 or absent. For example,
     * {"bgColor":"#FFFFFF","fontIsDark":1} calls setStatusBar("#FFFFFF", false). A missing bgColor
     * passes "". An empty argument or a missing host sends the default code.
     */
    @Override
    public void jsxUpdateStatusBar(String data, CallBackFunction function) {
        BaseBridgeBean resultBean = new BaseBridgeBean();
        BaseBridgeHandler host = hostRef == null ? null : hostRef.get();
        if (!TextUtils.isEmpty(data) && host != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String bgColor = "";
                int fontIsDark = 0;
                if (jsonObject.has("bgColor")) {
                    bgColor = jsonObject.getString("bgColor");
                }
                if (jsonObject.has("fontIsDark")) {
                    fontIsDark = jsonObject.getInt("fontIsDark");
                }
                host.setStatusBar(bgColor, fontIsDark == 0);
                resultBean.code = 200;
            } catch (Exception e) {
                e.printStackTrace();
                resultBean.code = 400;
            }
        }
        if (function != null) {
            function.onCallBack(JSON.toJSONString(resultBean));
        }
    }

    /**
     * Creates a handler without an Activity, so the local-storage calls answer -100. The parameter
     * named hostRef is the host itself, and it is wrapped here in a raw WeakReference.
     */
    public CommonBridgeHandlerImpl(BaseBridgeHandler hostRef) {
        this.hostRef = new WeakReference(hostRef);
    }
    /**
     * Use this form when the page needs local storage: it keeps a weak reference to the Activity
     * that each LocalStorageProvider2 is built from.
     */
    public CommonBridgeHandlerImpl(BaseBridgeHandler hostRef, Activity activity) {
        this.hostRef = new WeakReference(hostRef);
        activityRef = new WeakReference(activity);
    }
}
