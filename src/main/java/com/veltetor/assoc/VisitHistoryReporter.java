/*
 * Builds and posts user-activity telemetry to one endpoint: page visits, app jumps, webview and
 * task-center errors, play events and ad-block counts. Each public report method gets a fresh
 * object of device and account fields from buildBaseParams and clones it. It then adds its own
 * keys, encodes the JSON text through DataEncoder and hands the result to postVisitHistory or
 * postData, which send it as the form field data. Only page visits are throttled: shouldReport
 * reads two statics that just postVisitHistory's success callback writes. Nothing is sent when
 * buildBaseParams receives a null context, because it then returns null.
 */
package com.veltetor.assoc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.DataEncoder;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.js.appwhite.JumpAppInfo;
import com.veltetor.push.PushManager;
import com.veltetor.utils.EnvUrls;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import network.http.request.DownloadRequest;

/**
 * 用户访问历史上报
 */
public class VisitHistoryReporter {
    /**
     * These keys name fields in the upload; some share the same text, such as keyUrl and
     * keyUrlPrivate, and so write the same field.
     */
    public static final String keyUid = "uid";
    public static final String keyUrl = "url";
    public static final String keyTitle = "title";
    public static final String keyStamp = "stamp";
    public static final String keyPassId = "passid";
    public static final String keyRegId = "regid";
    public static final String keyAppName = "appname";
    /**
     * Used only by reportAdBlocked, whose payload carries camel-case adTag rather than the
     * snake-case ad_tag of play events.
     */
    private static final String keyAdTagPrivate = "adTag";
    private static final String keyUrlPrivate = "url";
    private static final String emptyKeyC = "";

    public static final String keyUrlType = "url_type";
    public static final String keyErrorUrl = "error_url";

    /**
     * Also used only by reportAdBlocked; adBlockedType is the data_type value it sends.
     */
    private static final String keyUrlRefer = "url_refer";
    private static final String keyAdBlockCount = "adBlockCount";
    private static final String adBlockedType = "adblockedcount";

    public static final String keyDeviceModel = "device_model";
    public static final String keyNetworkInfo = "network_info";
    public static final String emptyKeyA = "";
    public static final String keyDataType = "data_type";
    public static final String keyKeywords = "keywords";
    public static final String keyNewsType = "news_type";
    public static final String keyPageTime = "page_time";
    public static final String keyShare = "share";
    public static final String keySendComment = "send_comment";
    public static final String keyNotInterest = "not_interest";
    public static final String emptyKeyB = "";
    public static final String keyVideoType = "video_type";
    public static final String keyPlayType = "play_type";
    public static final String keyDuration = "duration";
    public static final String keyPlayCount = "playcnt";
    public static final String keyUserPlayAct = "user_play_act";
    public static final String keyAdHost = "ad_host";
    public static final String keyAdSrc = "ad_src";
    public static final String keyAdTag = "ad_tag";
    public static final String keyAdMarkStatus = "ad_mark_status";

    /**
     * Filled by buildBaseParams into every payload.
     */
    public static final String keySystem = "system";
    public static final String keyImei = "imei";
    public static final String keyMac = "mac";
    public static final String keyAndroidId = "android_id";
    public static final String keyChannel = "channel";
    public static final String keyVersionName = "version_name";
    public static final String keyUuid = "uuid";

    /**
     * Throttle state for reportVisit, set only after a successful visit post and read by
     * shouldReport; the initial 0 and null let the first visit through.
     */
    private static long lastReportTime = 0;
    private static String lastReportedKey = null;
    private static final String logTag = "SendVisitHistoryUtil";

    /**
     * Computed once when the class loads, so every post in this class goes to the same URL for the
     * life of the process.
     */
    private static final String reportEndpoint = EnvUrls.getCieUrl() + "/mobile/index.php";

    public VisitHistoryReporter() {
    }

    // 上报内容
    public static void reportVisit(final Context context, String url, String title) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || !shouldReport(url)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }

        // The page fields are added to the cloned copy, so the object from buildBaseParams itself
        // is left unchanged.
        JSONObject jsonObject = null;
        JSONObject baseParams = buildBaseParams(CompatBrowser.getApplication());
        if (baseParams != null) {
            jsonObject = (JSONObject) baseParams.clone();
        }

        if (jsonObject != null) {
            jsonObject.put(keyUrl, url);
            jsonObject.put(keyTitle, title);
            // The encoded string, not the raw JSON, becomes the data form field; url is passed on
            // so a successful post can record it for throttling.
            String json = DataEncoder.encode("", jsonObject.toJSONString());
            postVisitHistory(context, json, url);
        }
    }

    /**
     * Tags the payload with data_type jumpapp and sends the user-click flag as 1 or 0 instead of a
     * boolean; unlike reportVisit, it has no throttle and no url or title check.
     */
    public static void reportJumpApp(JumpAppInfo info) {
        if (info == null) {
            return;
        }

        JSONObject jsonObject = null;
        JSONObject baseParams = buildBaseParams(CompatBrowser.getApplication());
        if (baseParams != null) {
            jsonObject = (JSONObject) baseParams.clone();
        }

        if (jsonObject != null) {
            jsonObject.put(keyDataType, keyJumpAppType);
            jsonObject.put(keyUrl, info.url);
            jsonObject.put(keyJumpPackageName, info.packageName);
            jsonObject.put(keyJumpAppName, info.appName);
            jsonObject.put(keyJumpUserClick, info.userClick ? 1 : 0);

            String json = DataEncoder.encode("", jsonObject.toJSONString());
            postData(CompatBrowser.getApplication(), json);
        }
    }

    /**
     * Example: after page A posts successfully at time T, A stays blocked until a different url is
     * recorded, and any url is blocked until more than 1000 ms after T; exactly 1000 ms is still
     * blocked because the test is strictly greater.
     */
    private static boolean shouldReport(String url) {
        // url为空、与上次上报的url相同，或距上次上报不超过一秒时，不上报
        long currentTime = System.currentTimeMillis();
        return !TextUtils.isEmpty(url) && !TextUtils.equals(url, lastReportedKey) && (currentTime - lastReportTime) > 1000;
    }

    /**
     * String arguments are added only when non-empty, so absent values leave their keys out, while
     * the two ints are always sent. The error argument goes under error_url and errorContent under
     * error, and data_type is set last to basewebview_error. Any exception while building or
     * posting is printed and swallowed.
     */
    public static void reportBaseWebviewError(String url, String originalUrl, String error, String errorContent, String hostClassName, int androidVersionCode, int code) {
        try {
            JSONObject jsonObject = null;
            JSONObject baseParams = buildBaseParams(CompatBrowser.getApplication());
            if (baseParams != null) {
                jsonObject = (JSONObject) baseParams.clone();
            }
            if (jsonObject != null) {
                if (!TextUtils.isEmpty(url)) jsonObject.put(keyUrl, url);
                if (!TextUtils.isEmpty(originalUrl)) jsonObject.put(keyErrorOriginalUrl, originalUrl);
                if (!TextUtils.isEmpty(error)) jsonObject.put(keyErrorUrl, error);
                if (!TextUtils.isEmpty(errorContent)) jsonObject.put(keyError, errorContent);
                if (!TextUtils.isEmpty(hostClassName)) jsonObject.put(keyHostClassName, hostClassName);
                jsonObject.put(keyAndroidVersionCode, androidVersionCode);
                jsonObject.put(keyCode, code);

                jsonObject.put(keyDataType, baseWebviewErrorType);

                String json = DataEncoder.encode("", jsonObject.toJSONString());
                postData(CompatBrowser.getApplication(), json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are used above their declaration; that works because a static final String set from a
     * literal is a compile-time constant.
     */
    public static final String keyError = "error";
    public static final String keyHostClassName = "hostclassname";
    public static final String keyCode = "code";
    public static final String keyAndroidVersionCode = "androidversioncode";
    public static final String keyErrorOriginalUrl = "error_original_url";
    public static final String keyErrorContent = "error_content";
    public static final String keyErrorStat = "error_stat";
    public static final String keyJumpAppType = "jumpapp";
    public static final String keyJumpAppName = "jump_appname";
    public static final String keyJumpPackageName = "jump_packagename";
    public static final String keyJumpUserClick = "jump_user_click";
    public static final String taskCenterErrorType = "taskcenter_error";
    public static final String baseWebviewErrorType = "basewebview_error";

    /**
     * Maps arguments onto shared keys: urlResponse goes under title, params under error_url and
     * urlRequst under error_original_url. Only errorMsg is normalised from null to an empty
     * string; the other strings are put as given. Exceptions are printed and swallowed.
     */
    public static void reportTaskCenterError(String url, String urlRequst, String urlResponse, int code, String errorMsg, String params) {
        try {
            JSONObject jsonObject = null;
            JSONObject baseParams = buildBaseParams(CompatBrowser.getApplication());
            if (baseParams != null) {
                jsonObject = (JSONObject) baseParams.clone();
            }

            if (errorMsg == null) {
                errorMsg = "";
            }

            if (jsonObject != null) {
                jsonObject.put(keyDataType, taskCenterErrorType);
                jsonObject.put(keyTitle, urlResponse);
                jsonObject.put(keyUrl, url);
                jsonObject.put(keyError, errorMsg);
                jsonObject.put(keyCode, code);
                jsonObject.put(keyErrorUrl, params);
                jsonObject.put(keyErrorOriginalUrl, urlRequst);
                String json = DataEncoder.encode("", jsonObject.toJSONString());
                postData(CompatBrowser.getApplication(), json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the taskcenter_error data_type with reportTaskCenterError but carries only error_stat
     * and error_content, so the two kinds of report differ only by which keys are present.
     */
    public static void reportTaskCenterErrorStat(int stat, String content) {
        try {
            JSONObject jsonObject = null;
            JSONObject baseParams = buildBaseParams(CompatBrowser.getApplication());
            if (baseParams != null) {
                jsonObject = (JSONObject) baseParams.clone();
            }

            if (content == null) {
                content = "";
            }

            if (jsonObject != null) {
                jsonObject.put(keyDataType, taskCenterErrorType);
                jsonObject.put(keyErrorStat, stat);
                jsonObject.put(keyErrorContent, content);
                String json = DataEncoder.encode("", jsonObject.toJSONString());
                postData(CompatBrowser.getApplication(), json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-null context and event plus a non-empty url and title. It adds the device
     * model, network info and the stored live selector label to the base fields. String fields are
     * turned from null into empty strings so each key is present, while share, sendComment and
     * adMarkStatus go in as booleans.
     */
    public static void reportPlayEvent(Context ctx, PlayEvent playEvent) {
        if (ctx == null) {
            return;
        }
        if (playEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(playEvent.url)) {
            return;
        }
        if (TextUtils.isEmpty(playEvent.title)) {
            return;
        }

        JSONObject jsonObject = null;
        JSONObject baseParams = buildBaseParams(CompatBrowser.getApplication());
        if (baseParams != null) {
            jsonObject = (JSONObject) baseParams.clone();
        }

        if (jsonObject != null) {
            jsonObject.put(keyUrl, playEvent.url);
            jsonObject.put(keyTitle, playEvent.title);
            jsonObject.put(keyDeviceModel, Build.MODEL);
            jsonObject.put(keyNetworkInfo, NetworkUtils2.getNetworkInfo(CompatBrowser.getApplication()));
            String liveUserSelectorType = getLiveUserSelectorType();
            jsonObject.put(emptyKeyA, liveUserSelectorType);
            // The event's dataType is the only data_type here; no fixed type is set for play
            // events.
            jsonObject.put(keyDataType, StringUtils.nullToEmpty(playEvent.dataType));
            jsonObject.put(keyKeywords, StringUtils.nullToEmpty(playEvent.keywords));
            jsonObject.put(keyNewsType, StringUtils.nullToEmpty(playEvent.newsType));
            jsonObject.put(keyPageTime, playEvent.pageTime);
            jsonObject.put(keyShare, playEvent.share);
            jsonObject.put(keySendComment, playEvent.sendComment);
            jsonObject.put(keyNotInterest, StringUtils.nullToEmpty(playEvent.notInterest));
            jsonObject.put(keyVideoType, StringUtils.nullToEmpty(playEvent.videoType));
            jsonObject.put(keyDuration, playEvent.duration);
            jsonObject.put(keyPlayCount, playEvent.playCount);
            jsonObject.put(keyUserPlayAct, StringUtils.nullToEmpty(playEvent.userPlayAct));
            jsonObject.put(keyAdHost, StringUtils.nullToEmpty(playEvent.adHost));
            jsonObject.put(keyAdSrc, StringUtils.nullToEmpty(playEvent.adSrc));
            jsonObject.put(keyAdTag, StringUtils.nullToEmpty(playEvent.adTagValue));
            jsonObject.put(keyAdMarkStatus, playEvent.adMarkStatus); // 这里是boolean型的
            jsonObject.put(keyUrlType, StringUtils.nullToEmpty(playEvent.urlType));
            String json = DataEncoder.encode("", jsonObject.toJSONString());
            postData(ctx, json);
        }

    }

    /**
     * Unlike the other report methods, this one builds base fields from the passed context rather
     * than the application object. adTag and adBlockCount go in as numbers, and urlRefer is put as
     * given, even when it is null.
     */
    public static void reportAdBlocked(Context ctx, AdBlockRecord adRecord) {
        if (ctx == null) {
            return;
        }
        if (adRecord == null) {
            return;
        }
        if (TextUtils.isEmpty(adRecord.url)) {
            return;
        }

        JSONObject jsonObject = null;
        JSONObject baseParams = buildBaseParams(ctx);
        if (baseParams != null) {
            jsonObject = (JSONObject) baseParams.clone();
        }

        if (jsonObject != null) {
            jsonObject.put(keyDataType, adBlockedType);
            jsonObject.put(keyUrlPrivate, adRecord.url);
            jsonObject.put(keyAdTagPrivate, adRecord.adTag);
            jsonObject.put(keyAdBlockCount, adRecord.adBlockCount);
            jsonObject.put(keyUrlRefer, adRecord.urlRefer);
            String json = DataEncoder.encode("", jsonObject.toJSONString());
            postData(ctx, json);
        }
    }

    /**
     * The url and time are recorded only in onSuccess, so a failed post leaves the throttle
     * untouched and the same url can be tried again at once.
     */
    private static void postVisitHistory(Context context, String json, final String url) {
        HttpParams params = new HttpParams();
        params.put("data", json);
        String endpoint = reportEndpoint;
        DownloadRequest.post(endpoint, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.toString();
                if (res != null) {
                    LogUtil.d(logTag, "async http res:" + res);
                }
                lastReportTime = System.currentTimeMillis();
                lastReportedKey = url;}
        });
    }

    /**
     * Sends every report except page visits; on success it only logs the response body and keeps
     * no state.
     */
    private static void postData(Context context, String json) {
        HttpParams params = new HttpParams();
        params.put("data", json);
        String endpoint = reportEndpoint;
        DownloadRequest.post(endpoint, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    LogUtil.d(logTag, "postDataByAsyncHttp -> onSuccess :" + response.body());
                }
            }
        });
    }

    /**
     * Each lookup sits in its own try block, so a failing lookup drops only its key and the rest
     * still fill in. The version name is read from the application object rather than the given
     * context.
     */
    private static JSONObject buildBaseParams(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject params = new JSONObject();
        params.put(keySystem, "Android");
        try {
            params.put(keyImei, StatisticsReporter.getImei(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyMac, StatisticsReporter.getMac(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyAndroidId, StatisticsReporter.getAndroidId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyChannel, AppInfoUtils.getChannel(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            params.put(keyVersionName, AppInfoUtils.getVersionName(CompatBrowser.getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyRegId, StringUtils.nullToEmpty(PushManager.getRegId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyAppName, com.veltetor.utils.AppInfoUtils.getAppName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyUuid, StatisticsReporter.getUuid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.put(keyUid, StatisticsReporter.getUid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String passId = AccountManager.getInstance().getPassid();
            params.put(keyPassId, TextUtils.isEmpty(passId) ? "" : passId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Whole seconds as a string; for example, 1234567 ms becomes "1234".
            params.put(keyStamp, "" + System.currentTimeMillis() / 1000);
        } catch (Exception e) {

        }
        // The refer app value is stored under emptyKeyB; failures in this step and in the stamp
        // step are dropped without logging.
        try {
            String referApp = AppInfoUtils.getReferApp(context);
            params.put(emptyKeyB, referApp);
        } catch (Exception e) {

        }
        return params;
    }

    /**
     * Reads the saved int, which defaults to 0: 1 gives female, 2 gives mother and 3 gives male,
     * while 0 or any other value gives default.
     */
    private static String getLiveUserSelectorType() {
        int result = 0;
        result = PreferenceUtils.getInt(CompatBrowser.getApplication(), "live_user_selector_type", 0);
        switch (result) {
            case 2:
                return "mother";
            case 1:
                return "female";
            case 3:
                return "male";
        }
        return "default";
    }
}
