/*
 * Gives web pages in a WebView access to native app features: each @JavascriptInterface method is
 * a call the page can make, and most return JSON text or an empty string. The handler, WebView and
 * Activity are held only through weak references, and each use checks that they are still alive.
 * Native code calls back into the page by building "javascript:name(args)" strings for
 * WebViewJsUtils.evaluate; this is how task results, intercepted back presses and
 * foreground/background changes reach the page. The page first registers a callback name through
 * appNeedInterceptBack or listenPageVisibilityChange, and the host then asks needInterceptBack,
 * goInterceptBack or notifyH5PageVisibilityChange to use it. Key-value data can be kept in three
 * places: preferences on disk, a map shared by the whole process, and a map for this instance
 * only.
 */
package com.veltetor.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.security.SecBrowser;
import com.veltetor.jsbridge.bean.DeviceDataBean;
import com.veltetor.jsbridge.bean.GetCommonParamBean;
import com.veltetor.jsbridge.bean.GetCommonUserInfoBean;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;
import com.veltetor.starunion.reward.RewardApi;
import com.veltetor.starunion.reward.StarRewardResponseHandler;
import com.veltetor.starunion.reward.StarRewardTaskHelper;
import com.veltetor.starunion.reward.model.StarTaskBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.utils.StarTaskUtils;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.AppInfoUtils;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.DeviceUtils;
import com.veltetor.webview_checkmode.WebViewJsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.usercenter2345.library1.model.User;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CommonJsInterface implements INoProGuard {

    private static final String TAG = "CommonJsInterface";

    public static final String INTERFACE_NAME = "browserCallNative";
    public static final String BROWSER_SIGN_OUT = "browser_sign_out";

    /**
     * Weak references let the page's handler, WebView and Activity be garbage-collected while a
     * bridge object still points at them, so every read must handle get() returning null.
     */
    protected WeakReference<BaseBridgeHandler> mViewWeakRef;
    private WeakReference<WebView> mWebViewWeakRef;
    private WeakReference<Activity> mActivityWeakRef;

    /**
     * Written to JSON by appGetNetState; 0 means the network is available, which is the reverse of
     * what a true/false flag would suggest.
     */
    private static final int NET_STATE_AVAILABLE = 0;
    private static final int NET_STATE_UNAVAILABLE = 1;

    /**
     * Values the page passes to appNeedInterceptBack; only 1 turns interception on, and any other
     * number acts like 0.
     */
    private static final int H5_INTERCEPT_BACK_NO = 0;
    private static final int H5_INTERCEPT_BACK_YES = 1;
    private String mH5InterceptBackMethod;
    /**
     * Starts at 0 (no interception) until the page asks for it.
     */
    private int mH5NeedInterceptBackEvent;

    // H5需要监听App内前后台切换时，需要H5来告知：
    // 1、需要监听
    // 2、前后台切换回调js方法名
    private String mH5ListenPageVisibilityMethod;
    /**
     * Stays false until listenPageVisibilityChange is called; cleanH5PageVisibilityChangeListener
     * sets it back to false.
     */
    private boolean mH5NeedListenPageVisibility = false;

    /**
     * Static, so every bridge instance in the process shares these entries and they outlive the
     * page that wrote them; mPageData below is per instance.
     */
    private static HashMap<String, String> mMemoryData = new HashMap<>();
    private HashMap<String, String> mPageData = new HashMap<>();

    /**
     * Action codes for appDiskData, appMemoryData and appPageData; any other code makes those
     * methods do nothing and return "".
     */
    public static final int CACHE_ACTION_PUT = 1;
    public static final int CACHE_ACTION_GET = 2;
    public static final int CACHE_ACTION_DEL = 3;

    /**
     * Keeps only weak references, so building the bridge does not lengthen the lifetime of the
     * page objects passed in.
     */
    public CommonJsInterface(BaseBridgeHandler view, WebView webView, Activity activity) {
        mViewWeakRef = new WeakReference<>(view);
        mWebViewWeakRef = new WeakReference<>(webView);
        mActivityWeakRef = new WeakReference<>(activity);
    }

    /**
     * Sends a reward-task result to the page's JavaScript function jsCallName, then may show a
     * native error. A null bean stands for a failed request.
     */
    private void taskFinishBackH5(final String jsCallName, StarTaskBean starTaskBean, int isShowTaskError) {
        // A null bean gives subCode 0, so a failed request counts as an error in the check below.
        int subCode = starTaskBean != null ? starTaskBean.subCode : 0;

        // The Activity is needed only to reach the UI thread; if it has been collected, or
        // jsCallName is empty, the page gets no callback.
        Activity activity = mActivityWeakRef != null ? mActivityWeakRef.get() : null;

        try {
            if (!TextUtils.isEmpty(jsCallName) && activity != null) {
                final StarTaskBean finalBean = starTaskBean;
                // The WebView must be used on the UI thread, and this method runs on a callback
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the WebView may have been
                        // collected between posting and running.
                        if (mWebViewWeakRef == null) {
                            return;
                        }

                        WebView target = mWebViewWeakRef.get();
                        if (target != null) {
                            StringBuilder sb = new StringBuilder();
                            // For example, callback "onTask" with a bean produces
                            // "javascript:onTask({...})", where {...} is fastjson's serialization
                            // of the bean. fastjson writes a null bean as the text null.
                            sb.append("javascript:").append(jsCallName);
                            sb.append("(").append(JSON.toJSONString(finalBean)).append(")");
                            WebViewJsUtils.evaluate(target, sb.toString());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The error is shown only when the page passed isShowTaskError 0 and the result is not
        // subCode 10000. For example, a failed request with isShowTaskError 0 has subCode 0, so
        // the error is shown. With isShowTaskError 1, no error is ever shown.
        if (isShowTaskError == 0 && subCode != 10000) {
            Activity activity2 = mActivityWeakRef != null ? mActivityWeakRef.get() : null;
            StarTaskUtils.showTaskError(activity2, starTaskBean);
        }
    }

    @JavascriptInterface
    public void appCloseWebViewPage() {
        try {
            if (mActivityWeakRef != null) {
                Activity activity = mActivityWeakRef.get();
                // Ends the hosting Activity, which closes the page, but only while the Activity is
                // still alive.
                if (ActivityUtils.isActivityAlive(activity)) {

                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bean is JSON text parsed into a JumpBean. Its own statistics bean goes to the router along
     * with it.
     */
    @JavascriptInterface
    public void appCommonJump(String bean) {
        if (TextUtils.isEmpty(bean)) {
            return;
        }

        try {
            // Bad JSON throws inside the try and is only logged. If parseObject returns null, the
            // next line throws, and that is caught too.
            JumpBean jumpBean = JSON.parseObject(bean, JumpBean.class);
            JumpRouter.handleJump(jumpBean, null, jumpBean.getStatisticsBean());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key-value storage in app preferences that survives restarts. Only GET fills result; PUT, DEL
     * and unknown actions return "".
     */
    @JavascriptInterface
    public String appDiskData(int cacheAction, String key, String data) {
        String result = "";

        switch (cacheAction) {
            case CACHE_ACTION_PUT:
                Application application = CompatBrowser.getApplication();
                PreferenceUtils.put(application, key, data);
                break;

            case CACHE_ACTION_GET:
                application = CompatBrowser.getApplication();
                // A missing key reads as "", so the page cannot tell a missing key from one stored
                // as an empty string.
                result = PreferenceUtils.get(application, key, "");
                break;

            case CACHE_ACTION_DEL:
                application = CompatBrowser.getApplication();
                PreferenceUtils.remove(application, key);
                break;

            default:
                break;

        }

        return result;
    }

    /**
     * Returns {"encryptResult":"..."} built from SecBrowser.encryptAES. Empty input, or any
     * exception, returns "" instead of a JSON object.
     */
    @JavascriptInterface
    public String appEncryptString(String data) {
        String result = "";

        if (!TextUtils.isEmpty(data)) {
            try {
                Application application = CompatBrowser.getApplication();
                result = SecBrowser.encryptAES(application, data);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("encryptResult", result);

                result = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Submits a reward task of the given type and id. Every result except onFinish ends in
     * taskFinishBackH5, which passes the outcome to jsCallName and may show an error.
     */
    @JavascriptInterface
    public void appFinishTask(final int type, String taskId, final String jsCallName, final int isShowTaskError) {
        // Without a network the method returns at once, and the page's callback is never called.
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            return;
        }

        // Each outcome that carries a StarTaskBean passes it on, so the page can read its subCode.
        StarRewardTaskHelper.StarRewardRequestCallback callback = new StarRewardTaskHelper.StarRewardRequestCallback() {
            @Override
            public void onSuccess(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onReachSingleNewsCountLimit(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onReachCountLimit(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onTooFrequently(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onSystemTimeError(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onAntiCheatBlock(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onUserFreeze(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            // onFail and onError have no bean and pass null, so the page receives null.
            @Override
            public void onFail() {
                taskFinishBackH5(jsCallName, null, isShowTaskError);
            }

            @Override
            public void onOtherState(StarTaskBean starTaskBean) {
                taskFinishBackH5(jsCallName, starTaskBean, isShowTaskError);
            }

            @Override
            public void onError(Response<StarTaskBean> response) {
                taskFinishBackH5(jsCallName, null, isShowTaskError);
            }
        };

        // The handler turns the response into the callback methods above; the task type is given
        // to both the handler and the request.
        StarRewardResponseHandler responseHandler = new StarRewardResponseHandler(type, callback, null);
        RewardApi.submitCpcTest(responseHandler, type, taskId);
    }

    /**
     * Gathers app, device and account identifiers into one JSON object. If anything throws, the
     * page gets "" instead of partial data.
     */
    @JavascriptInterface
    public String appGetCommonParam() {
        String result = "";
        try {
            GetCommonParamBean.DataBean dataBean = new GetCommonParamBean.DataBean();
            dataBean.commonAppName = AppInfoUtils.getAppName();
            dataBean.commonPlatform = AppInfoUtils.getPlatform();
            dataBean.commonChannel = AppInfoUtils.getChannel();
            dataBean.commonAppVersion = AppInfoUtils.getAppVersion();
            // Prefixing "" turns the numeric codes into strings, matching the other fields.
            dataBean.commonAppVersionCode = "" + AppInfoUtils.getAppVersionCode();
            dataBean.commonPackagename = AppInfoUtils.getPackageName();
            dataBean.commonImei = AppInfoUtils.getImei();
            dataBean.commonUid = AppInfoUtils.getUid();
            dataBean.commonRegId = AppInfoUtils.getRegId();
            dataBean.commonOSVersion = "" + AppInfoUtils.getOsVersionCode();
            dataBean.commonOSVersionName = AppInfoUtils.getOsVersionName();
            // The two hot-update version fields are always sent as empty strings.
            dataBean.commonHotAppVersion = "";
            dataBean.commonHotAppVersionCode = "";
            dataBean.passid = AccountManager.getInstance().getPassid();

            // Gson leaves out null fields by default, so if getPassid() returns null the JSON has
            // no passid key.
            result = new Gson().toJson(dataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * jsApiCheckRetLoginType chooses the login test: 0 needs a bound phone, 1 needs stored
     * credentials. Any other value only logs a warning.
     */
    @JavascriptInterface
    public String appGetCommonUserInfo(int jsApiCheckRetLoginType) {
        GetCommonUserInfoBean userInfoBean = new GetCommonUserInfoBean();

        // The same nine account fields are copied in both branches; only the condition that allows
        // it differs.
        if (jsApiCheckRetLoginType == 0) {
            if (AccountManager.getInstance().hasBoundPhone()) {
                userInfoBean.data = new GetCommonUserInfoBean.DataBean();
                userInfoBean.data.cookie = AccountManager.getInstance().getCookie();
                userInfoBean.data.passId = AccountManager.getInstance().getPassid();
                userInfoBean.data.phone = AccountManager.getInstance().getPhone();
                userInfoBean.data.profilePhoto = AccountManager.getInstance().getAvatar();
                userInfoBean.data.nick = AccountManager.getInstance().getNickname();
                userInfoBean.data.userName = AccountManager.getInstance().getUser();
                userInfoBean.data.uid = AccountManager.getInstance().getUid();
                userInfoBean.data.gender = AccountManager.getInstance().getGender();
            }
        } else if (jsApiCheckRetLoginType == 1) {
            if (AccountManager.getInstance().hasCredentials()) {
                userInfoBean.data = new GetCommonUserInfoBean.DataBean();
                userInfoBean.data.cookie = AccountManager.getInstance().getCookie();
                userInfoBean.data.passId = AccountManager.getInstance().getPassid();
                userInfoBean.data.phone = AccountManager.getInstance().getPhone();
                userInfoBean.data.profilePhoto = AccountManager.getInstance().getAvatar();
                userInfoBean.data.nick = AccountManager.getInstance().getNickname();
                userInfoBean.data.userName = AccountManager.getInstance().getUser();
                userInfoBean.data.uid = AccountManager.getInstance().getUid();
                userInfoBean.data.gender = AccountManager.getInstance().getGender();
            }
        } else {
            // For an unsupported type, data stays null, just as it does when the login check
            // fails.
            LogUtil.w(TAG, "unsupport 'checkPhoneLogin' on 'jsxGetCommonUserInfo'");
        }

        // fastjson skips null fields by default, so a failed check produces JSON without the data
        // object rather than with an empty one.
        return JSON.toJSONString(userInfoBean);
    }

    /**
     * Returns OS, model and status-bar details as JSON, or "" if any lookup throws.
     */
    @JavascriptInterface
    public String appGetDeviceInfo() {
        String result = "";
        try {
            DeviceDataBean.DataBean dataBean = new DeviceDataBean.DataBean();
            dataBean.osName = DeviceUtils.getOsName();
            dataBean.osVersion = DeviceUtils.getOsRelease();
            dataBean.apiLevel = DeviceUtils.getSdkInt();
            dataBean.brand = DeviceUtils.getBrand();
            dataBean.model = DeviceUtils.getModel();

            // The status bar height is read twice: once as pixels here, and once on the next line
            // to convert to dp for layout in the page.
            dataBean.statusBarHeight = DeviceUtils.getStatusBarHeight(CompatBrowser.getApplication().getApplicationContext());
            dataBean.statusBarHeightDp = com.scwang.smartrefresh.layout.util.DensityUtil.px2dp(DeviceUtils.getStatusBarHeight(CompatBrowser.getApplication().getApplicationContext()));
            result = new Gson().toJson(dataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Passes AccountManager's login status number to the page without change, as {"loginState":n}.
     */
    @JavascriptInterface
    public String appGetLoginState() {
        int state = AccountManager.getInstance().getLoginStatus();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginState", state);

        return jsonObject.toString();
    }

    @JavascriptInterface
    public String appGetNetState() {
        // For example, with no connection the result is {"netState":1}.
        int state = NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication()) ? NET_STATE_AVAILABLE : NET_STATE_UNAVAILABLE;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("netState", state);

        return jsonObject.toString();
    }

    /**
     * The value sent under pageExtraData is the handler's URL. It is "" when the handler is gone.
     */
    @JavascriptInterface
    public String appGetPageExtraData() {
        String data = "";

        if (mViewWeakRef != null) {
            BaseBridgeHandler view = mViewWeakRef.get();
            if (view != null) {
                // A handler that has been collected leaves data as "".
                data = view.getUrl();
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageExtraData", data);

        return jsonObject.toString();
    }

    /**
     * Reports the handler's page-from code, or 0 when the handler is gone.
     */
    @JavascriptInterface
    public String appGetPageFrom() {
        int from = 0;

        if (mViewWeakRef != null) {
            BaseBridgeHandler view = mViewWeakRef.get();
            if (view != null) {
                from = view.getPageFrom();
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageFrom", from);

        return jsonObject.toString();
    }

    @JavascriptInterface
    public String appGetPageType() {
        int type = 0; // Web类型H5

        if (mActivityWeakRef != null) {
            Activity activity = mActivityWeakRef.get();
            // instanceof also matches subclasses of CommonWebActivity. A collected Activity fails
            // this test, so the page type falls back to 0.
            if (activity instanceof CommonWebActivity) {
                type = 1; // Native类型H5
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageType", type);

        return jsonObject.toString();
    }

    /**
     * Returns the current Wi-Fi name as {"ssid":"..."}. If there is no Wi-Fi manager, no
     * connection info, or an exception, it returns {"ssid":""}.
     */
    @JavascriptInterface
    public String appGetSSID() {
        String ssid = "";
        try {
            WifiManager wifiManager = (WifiManager) CompatBrowser.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String connectedSsid = wifiInfo.getSSID();
                    if (!TextUtils.isEmpty(connectedSsid)) {
                        // Android wraps UTF-8 SSIDs in double quotes, and all quotes are removed.
                        // For example, "Home" with quotes becomes Home.
                        ssid = connectedSsid.replaceAll("\"", "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ssid", ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Looks up a task-center entry by id in StarTaskCenterManager and serializes it with fastjson.
     */
    @JavascriptInterface
    public String appGetTaskInfo(int id) {
        String retInfo = "";

        try {
            StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(id);
            if (taskInfo != null) {
                retInfo = JSON.toJSONString(taskInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unknown id or an exception returns "", not JSON.
        return retInfo;
    }

    /**
     * Starts login and records a click event right away; a login-success event is recorded only if
     * the login callback reports success.
     */
    @JavascriptInterface
    public void appJumpLogin() {
        UserCenterManager.getInstance().toLogin(true, new LoginCallback("ld_login_fromJsPage") {
            @Override
            protected void onLoginSuccess(String type, User user, int fromPush) {
                // The super call keeps the base LoginCallback handling, which is tagged
                // "ld_login_fromJsPage". The extra report is added after it.
                super.onLoginSuccess(type, user, fromPush);

                StatisticsReporter.report(PropEvent.ofEventId("loginsuc")
                        .type("login")
                        .pageName("H5act"));
            }
        });

        StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("login")
                .pageName("H5act"));
    }

    /**
     * 1 opens the task center normally, 0 opens it through the login variant, and any other value
     * does nothing.
     */
    @JavascriptInterface
    public void appJumpTaskCenter(int isFromNewsPage) {
        int NEWS_PAGE_TYPE = 1;
        int OTHER_PAGE_TYPE = 0;

        if (isFromNewsPage == NEWS_PAGE_TYPE) {
            DeeplinkHelper.openTaskCenter(false, false);
        } else if (isFromNewsPage == OTHER_PAGE_TYPE) {
            DeeplinkHelper.openTaskCenterFromLogin(false);
        }
    }

    /**
     * Same actions as appDiskData, but on the static in-memory map, so the data lasts until the
     * process ends and is shared across pages.
     */
    @JavascriptInterface
    public String appMemoryData(int cacheAction, String key, String data) {
        if (mMemoryData == null) {
            mMemoryData = new HashMap<>();
        }

        switch (cacheAction) {
            case CACHE_ACTION_PUT:
                mMemoryData.put(key, data);
                break;

            case CACHE_ACTION_GET:
                // containsKey is checked so a missing key returns "". A key stored with a null
                // value returns null instead.
                if (mMemoryData.containsKey(key)) {
                    return mMemoryData.get(key);
                }
                break;

            case CACHE_ACTION_DEL:
                mMemoryData.remove(key);
                break;

            default:
                break;

        }
        return "";
    }

    /**
     * Records whether the page wants to handle back presses and the function name to call;
     * needInterceptBack and goInterceptBack read these values later.
     */
    @JavascriptInterface
    public void appNeedInterceptBack(int needIntercept, String jsCallback) {
        mH5NeedInterceptBackEvent = needIntercept;
        mH5InterceptBackMethod = jsCallback;
    }

    @JavascriptInterface
    public void appOpenFeedBack() {
        DeeplinkHelper.openFeedback();
    }

    /**
     * Same actions as appMemoryData, but the map belongs to this bridge instance, so entries are
     * dropped along with the instance.
     */
    @JavascriptInterface
    public String appPageData(int cacheAction, String key, String data) {
        if (mPageData == null) {
            mPageData = new HashMap<>();
        }

        switch (cacheAction) {
            case CACHE_ACTION_PUT:
                mPageData.put(key, data);
                break;

            case CACHE_ACTION_GET:
                if (mPageData.containsKey(key)) {
                    return mPageData.get(key);
                }
                break;

            case CACHE_ACTION_DEL:
                mPageData.remove(key);
                break;

            default:
                break;

        }
        return "";
    }

    /**
     * The custom text is sent on its own as a one-element array.
     */
    @JavascriptInterface
    public void appStatistics(String customInfo) {
        if (!TextUtils.isEmpty(customInfo)) {
            StatisticsReporter2.report(new String[]{customInfo});
        }
    }

    /**
     * data is JSON for a PropEvent. Events without an eventId, or with unparseable JSON, are
     * dropped.
     */
    @JavascriptInterface
    public void appStatisticsPropEvent(String data) {
        if (TextUtils.isEmpty(data)) return;

        try {
            PropEvent jsonBean = JSON.parseObject(data, PropEvent.class);

            if (jsonBean != null && !TextUtils.isEmpty(jsonBean.eventId)) {
                StatisticsReporter.report(jsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsed with org.json, not fastjson. Malformed text throws a JSONException, which is caught,
     * and nothing is reported.
     */
    @JavascriptInterface
    public void appUploadSelfDefinedEvent(String event) {
        if (TextUtils.isEmpty(event)) return;

        try {
            org.json.JSONObject eventValueJson = new org.json.JSONObject(event);
            StatisticsReporter.report(eventValueJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off visibility callbacks for this page until listenPageVisibilityChange is called
     * again.
     */
    public void cleanH5PageVisibilityChangeListener() {
        mH5NeedListenPageVisibility = false;
        mH5ListenPageVisibilityMethod = "";
    }

    /**
     * Runs the page's back handler once. The flag is cleared first, so needInterceptBack returns
     * false until the page calls appNeedInterceptBack again.
     */
    public void goInterceptBack() {
        // The flag is cleared even if the callback name is empty or the WebView is gone.
        mH5NeedInterceptBackEvent = H5_INTERCEPT_BACK_NO;
        if (!TextUtils.isEmpty(mH5InterceptBackMethod)) {
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:").append(mH5InterceptBackMethod).append("()");

            if (mWebViewWeakRef != null) {
                WebView target = mWebViewWeakRef.get();
                if (target != null) {
                    WebViewJsUtils.evaluate(target, sb.toString());
                }
            }
        }
    }

    /**
     * After this call, notifyH5PageVisibilityChange forwards foreground and background changes to
     * jsCallback.
     */
    @JavascriptInterface
    public void listenPageVisibilityChange(String jsCallback) {
        mH5NeedListenPageVisibility = true;
        mH5ListenPageVisibilityMethod = jsCallback;
    }

    /**
     * The host should ask this before goInterceptBack. It returns true only when the page passed 1
     * and a non-empty callback name. For example, needIntercept 1 with an empty name returns
     * false.
     */
    public boolean needInterceptBack() {
        return mH5NeedInterceptBackEvent == H5_INTERCEPT_BACK_YES
                && !TextUtils.isEmpty(mH5InterceptBackMethod);
    }

    /**
     * Uses the WebView passed in by the caller, not the weak reference, and does nothing unless a
     * page has registered a callback name.
     */
    public void notifyH5PageVisibilityChange(WebView webview, boolean is_foreground) {
        if (mH5NeedListenPageVisibility
                && !TextUtils.isEmpty(mH5ListenPageVisibilityMethod)) {
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:").append(mH5ListenPageVisibilityMethod);
            // The boolean is appended as text. For example, callback "onVis" in the foreground
            // produces "javascript:onVis(true)".
            sb.append("(").append(is_foreground).append(")");

            try {
                WebViewJsUtils.evaluate(webview, sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
