/*
 * Builds and posts requests to one backend endpoint to report app downloads, installs, exposures
 * and clicks, to fetch replacement apps for a URL, and to page through recommended apps. Each
 * payload joins a device "head" (IDs, model, Wi-Fi info) with a "visitInfo" or "body" object. The
 * payload is encoded with DataEncoder as mobileInfo and sent with common params, app identity, the
 * interface name as "type", and an encrypted "data" object holding uid and an MD5 sign. Reports go
 * through postRequest. replaceApp and getRecomSoft go through postRequestWithAppList, which adds a
 * timeout and, if asked, the installed app list. getSearchSuggestParams only builds params and
 * sends nothing.
 */
package com.veltetor.qqstore;

import network.http.request.DownloadRequest;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.DataEncoder;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.NetworkUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.qqstore.model.QQAppBodyBO;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.DeviceUtils;
import com.veltetor.utils.EnvUrls;
import com.veltetor.utils.UrlHistory;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

public class QQAppDownloadManager {

    /**
     * A static final field, so the URL is computed once when the class is initialised.
     */
    private static final String API_URL = EnvUrls.getBackendUrl() + "/V10/appApi/index";

    public static final String EMPTY = "";
    private static final String TYPE_KEY = "type";
    private static final String MOBILE_INFO_KEY = "mobileInfo";
    public static final String REPLACE_APP_INTERFACE = "replaceAppByUrl";
    private static final String REPORT_DOWNLOAD_INTERFACE = "reportDownload";
    private static final String REPORT_INSTALLED_INTERFACE = "reportInstalled";
    private static final String REPORT_EXPOSURE_INTERFACE = "reportExposure";
    private static final String REPORT_CLICK_INTERFACE = "reportClick";

    public static final String BROWSER_PRODUCT = "2345Browser";
    public static final String SEARCH_PRODUCT = "2345Search";
    public static final String SEARCH_SUGGEST_INTERFACE = "getSearchSuggestSoft";
    /**
     * Timeout handed to sendRequestWithTimeout by replaceApp and getRecomSoft.
     */
    private static final int TIMEOUT_MS = 5000;

    public static void reportDownload(QQAppBodyBO.QQAppInfoBO app, String source, AbsCallback callback) {
        if (app == null) return;
        // The source argument is written as "interfaceName" in visitInfo, and isClickReport false
        // gives clickType 200.
        postRequest(REPORT_DOWNLOAD_INTERFACE, DataEncoder.encode(EMPTY, buildReportBody(app, source, false)), callback);
    }

    public static void reportInstalled(QQAppBodyBO.QQAppInfoBO app, String source, AbsCallback callback) {
        if (app == null) return;
        postRequest(REPORT_INSTALLED_INTERFACE, DataEncoder.encode(EMPTY, buildReportBody(app, source, false)), callback);
    }

    public static void reportExposure(QQAppBodyBO.QQAppInfoBO app, String source, AbsCallback callback) {
        if (app == null) return;
        postRequest(REPORT_EXPOSURE_INTERFACE, DataEncoder.encode(EMPTY, buildReportBody(app, source, false)), callback);
    }

    /**
     * The catch only prints the trace, so an exception while building params produces no error
     * through callback from this method.
     */
    private static void postRequest(String type, String mobileInfo, AbsCallback callback) {
        try {
            String appVersion = AppInfoUtils.getVersionName(CompatBrowser.getApplication());
            String appName = com.veltetor.utils.AppInfoUtils.getAppName();
            String uid = DeviceUtils.getUid();
            HttpParams params = BrowserApi.commonParams();
            params.put("appName", appName);
            params.put("appVersion", appVersion);
            params.put("versionCode", AppInfoUtils.getVersionCode(CompatBrowser.getApplication()));
            params.put("channel", AppInfoUtils.getChannel(CompatBrowser.getApplication()));
            params.put(TYPE_KEY, type);
            params.put(MOBILE_INFO_KEY, mobileInfo);
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("uid", uid);
            // The sign ties the request to appName, appVersion, uid and type, computed by
            // buildSign.
            data.put("sign", buildSign(appName, appVersion, uid, type));
            params.put("data", BrowserApi.encryptParams(data));
            DownloadRequest.sendRequest(API_URL, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns JSON {"visitInfo": ..., "head": ...}, or null when app is null. visitInfo is filled
     * through an anonymous JSONObject subclass whose initializer block runs the puts.
     */
    private static String buildReportBody(final QQAppBodyBO.QQAppInfoBO app, final String interfaceName, final boolean isClickReport) {
        if (app == null) return null;
        // Seconds since the epoch cut to int, for example 1700000000123 ms becomes 1700000000.
        final int time = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
        JSONObject visitInfo = new JSONObject() {
            {
                put("appId", app.appId);
                put("apkId", app.apkId);
                put("packageName", app.packageName);
                put("versionCode", app.versionCode);
                put("interfaceName", interfaceName);
                put("operateTime", time);
                put("recommendId",app.recommendId);
                put("source",app.source);
                put("channelId",app.channelId);
                put("dataAnalysisId",app.dataAnalysisId);
                if(app.extraData == null){
                    // Changes the caller's app object, so a null extraData stays "" after this
                    // call.
                    app.extraData = "";
                }
                put("extraData",app.extraData);
                put("hostVersionCode", AppInfoUtils.getVersionCode(CompatBrowser.getApplication()));
                // Replacement fields are added only when interfaceName equals "replaceAppByUrl".
                // In the shown callers that is the caller's source value.
                if (TextUtils.equals(interfaceName, REPLACE_APP_INTERFACE)) {
                    put("replaceTag", app.replaceTag);
                    put("isOriginFile", app.isOriginFile);
                    put("originalUrl", app.originalUrl);
                    put("replaceSuccess", app.replaceSuccess);
                }

                //点击上报，添加两个参数
                put("appName",app.appName);
                // reportClick passes true and gets 900; the other report methods pass false and
                // get 200.
                if(isClickReport){
                    put("clickType", 900);//点击上报
                }else{
                    put("clickType", 200);//列表上报
                }
            }
        };
        JSONObject object = new JSONObject();
        object.put("visitInfo", visitInfo);
        // The head takes the app's own businessId, whereas replaceApp and search use fixed product
        // strings.
        object.put("head", buildHead(app.businessId));
        return object.toJSONString();
    }

    /**
     * 获取应用替换相关小程序
     */
    public static void replaceApp(String reqUrl, AbsCallback callback) {
        postRequestWithAppList(REPLACE_APP_INTERFACE,
                DataEncoder.encode(EMPTY, buildReplaceBody(reqUrl, BROWSER_PRODUCT)), callback, TIMEOUT_MS, false);
    }

    private static String buildSearchSuggestBody(String searchKey, String businessId) {
        JSONObject body = new JSONObject();
        body.put("searchKey", searchKey);
        JSONObject object = new JSONObject();
        object.put("body", body);
        object.put("head", buildHead(businessId));
        return object.toJSONString();
    }

    private static String buildReplaceBody(String reqUrl, String businessId) {
        JSONObject body = new JSONObject();
        body.put("reqUrl", reqUrl);
        // "fromAd" is set to true only when UrlHistory reports recent URLs; otherwise the key is
        // absent.
        if (UrlHistory.hasRecentUrls()) body.put("fromAd", true);
        JSONObject object = new JSONObject();
        object.put("body", body);
        object.put("head", buildHead(businessId));
        return object.toJSONString();
    }

    /**
     * The head is created before any put, so an exception partway returns a partly filled object
     * rather than null.
     */
    private static JSONObject buildHead(String businessId) {
        JSONObject head = null;
        try {
            head = new JSONObject();
            head.put("businessId", businessId);
            head.put("androidId", DeviceUtils.getAndroidId());
            head.put("imei", DeviceUtils.getImei());
            head.put("imsi", DeviceUtils.getImsi());
            head.put("macAddress", DeviceUtils.getMAC());
            head.put("manufacture", "" + Build.MANUFACTURER);
            head.put("mode", "" + Build.MODEL);
            head.put("wifiSsid", NetworkUtil.getWifiSsid(CompatBrowser.getApplication()));
            head.put("wifiBssid", NetworkUtil.getWifiBssid(CompatBrowser.getApplication()));
            // routeId carries the same BSSID value as wifiBssid.
            head.put("routeId", NetworkUtil.getWifiBssid(CompatBrowser.getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * 用户在浏览器的点击某一个小程序打开执行上报
     *
     * @param app      精品推荐的一个小程序数据
     * @param source   接口调用来源
     * @param callback 回调
     */
    public static void reportClick(QQAppBodyBO.QQAppInfoBO app, String source, AbsCallback callback) {
        if (app == null) return;
        postRequest(REPORT_CLICK_INTERFACE, DataEncoder.encode(EMPTY, buildReportBody(app, source, true)), callback);
    }

    /**
     * 分页获取精品推荐数据
     */
    public static void getRecomSoft(int page, int size, AbsCallback callback) {
        // BLANK and RECOM_SOFT_INTERFACE are static final constants declared further down. Passing
        // true adds the installed app list to the request.
        postRequestWithAppList(RECOM_SOFT_INTERFACE,
                DataEncoder.encode(EMPTY, buildPagedBody(page, size, BLANK)), callback, TIMEOUT_MS, true);
    }

    private static void postRequestWithAppList(String type, String mobileInfo, AbsCallback callback, long timeOut, boolean isApplist) {
        try {
            String appVersion = AppInfoUtils.getVersionName(CompatBrowser.getApplication());
            String appName = com.veltetor.utils.AppInfoUtils.getAppName();
            String uid = DeviceUtils.getUid();
            HttpParams params = BrowserApi.commonParams();
            params.put("appName", appName);
            params.put("appVersion", appVersion);
            params.put("versionCode", AppInfoUtils.getVersionCode(CompatBrowser.getApplication()));
            params.put("channel", AppInfoUtils.getChannel(CompatBrowser.getApplication()));
            params.put(TYPE_KEY, type);
            params.put(MOBILE_INFO_KEY, mobileInfo);
            // Of the shown callers, only getRecomSoft passes true here.
            if (isApplist)
                params.put("appList", AppInfoUtils.getInstalledAppList(CompatBrowser.getApplication()));
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("uid", uid);
            data.put("sign", buildSign(appName, appVersion, uid, type));
            params.put("data", BrowserApi.encryptParams(data));

            DownloadRequest.sendRequestWithTimeout(API_URL, params, callback, timeOut);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String buildSign(String appName, String appVersion, String uid, String type) {
        // The four strings are joined with no separator, for example "A" + "1.0" + "u" +
        // "getRecomSoft" is hashed as "A1.0ugetRecomSoft". The trailing "" adds nothing.
        return FileMd5Util.md5(appName + appVersion + uid + type + "");
    }

    private static final String BLANK = "";
    public static final String RECOM_SOFT_INTERFACE = "getRecomSoft";

    /**
     * page and limit go into the body unchanged, with no range check.
     */
    private static String buildPagedBody(int page, int limit, String businessId) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("limit", limit);
        JSONObject object = new JSONObject();
        object.put("body", body);
        object.put("head", buildHead(businessId));
        return object.toJSONString();
    }

    /**
     * 根据搜索词，获取对应的精品推荐小程序
     *
     * @param key 搜索关键词
     */
    public static HttpParams getSearchSuggestParams(String key) {
        // Plain HttpParams rather than BrowserApi.commonParams, so there is no app identity, data
        // or sign. Only type and the encoded body are set for the caller to send.
        HttpParams params = new HttpParams();
        params.put(TYPE_KEY, SEARCH_SUGGEST_INTERFACE);
        params.put(MOBILE_INFO_KEY, DataEncoder.encode(EMPTY, buildSearchSuggestBody(key, SEARCH_PRODUCT)));
        return params;
    }
}
