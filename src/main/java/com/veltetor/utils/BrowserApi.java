/*
 * Holds the backend endpoint URLs and builds the request parameters for the browser's network
 * calls. Most request methods start from commonParams, a set of app, channel, version and OS
 * fields, and add their own fields. Most also add a data field holding an AES-encrypted JSON
 * payload, made either by encryptParams or directly by SecBrowser.encryptAES, and then pass
 * everything to DownloadRequest get or post. Search-engine sync crosses threads: syncSearchEngine
 * builds its parameters on a background executor, and a SyncHandler bound to the main looper sends
 * the request. Nav tabs, search cloud and logout handle their own responses and update shared
 * managers instead of taking a callback.
 */
package com.veltetor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.security.SecBrowser;
import com.veltetor.account.model.LogoutModel;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PackageInfoUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.model.NavTabsBean;
import com.veltetor.js.adblock.AdBlockManager2;
import com.veltetor.js.appwhite.AppWhiteRuleVersions;
import com.veltetor.module.novel.NovelAccountEvent;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.push.PushManager2;
import com.veltetor.rules.WhiteSitesManager;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.search.searchengine.model.SearchEngineBean;
import com.veltetor.search.suggest.SuggestSettings;
import com.veltetor.starunion.userguide.UserGuideManager;
import com.veltetor.starunion.utils.HttpUtils;
import com.veltetor.uimatrix.ColorMartrixManager;
import com.veltetor.usercenter.UserCenterManager;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Iterator;

import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;

import org.json.JSONObject;

/**
 * 网络请求的api、参数
 */

public class BrowserApi {
    /**
     * @desc cookie key
     */
    public static final String cookieKey                = "cookieI";

    /**
     * @desc 请求数据字段
     */
    public static final String dataParam                = "data";
    /**
     * @desc 公参 包名
     */
    public static final String packageNameParam         = "commonPackagename";
    /**
     * @desc 公参 版本号
     */
    public static final String appVersionParam          = "commonAppVersion";
    /**
     * @desc 公参 app版本号
     */
    public static final String appVersionCodeParam      = "commonAppVersionCode";
    /**
     * @desc 公参 应用名
     */
    public static final String appNameParam             = "commonAppName";
    /**
     * @desc 公参 Android
     */
    public static final String platformParam            = "commonPlatform";
    /**
     * @desc 公参 渠道
     */
    public static final String channelParam             = "commonChannel";
    /**
     * @desc 公参 imei
     */
    public static final String imeiParam                = "commonImei";
    /**
     * @desc 公参 uid
     */
    public static final String uidParam                 = "commonUid";
    /**
     * @desc 公参 regId
     */
    public static final String regIdParam               = "commonRegId";
    /**
     * @desc 公参 OsVersion
     */
    public static final String osVersionParam           = "commonOSVersion";
    /**
     * @desc 公参 OsVersionName
     */
    public static final String osVersionNameParam       = "commonOSVersionName";
    /**
     * @desc 公参 hotCode
     */
    public static final String hotAppVersionParam       = "commonHotAppVersion";
    /**
     * @desc 公参 hotCodeCode
     */
    public static final String hotAppVersionCodeParam   = "commonHotAppVersionCode";
    /**
     * @desc 请求方式 默认
     */
    public static final int defaultMode = 0;
    /**
     * @desc 请求方式
     */
    public static final int secondMode  = 1;

    /**
     * @desc 首页聚合信息
     */
    public static final String homepageUrl = EnvUrls.getBackendUrl() + "/V30/apiHomepage/index";
    /**
     * @desc 广告信息
     */
    private static final String adDataUrl = EnvUrls.getBackendUrl() + "/V30/operAd/getAdData";
    /**
     * @desc 拉活广告信息
     */
    public static final String awakeAdUrl = EnvUrls.getBackendUrl() + "/V10/awakeAd/index";
    /**
     * @desc 获取小说分类接口
     */
    public static final String novelInfoUrl = EnvUrls.getBackendUrl() + "/V10/novelInfo/zhuiShu";
    /**
     * @desc 广告过滤规则升级
     */
    public static final String addBrowserWebsiteUrl = EnvUrls.getAppServerUrl() + "/browser/api/androidWebsite6.2.php";
    /**
     * @desc 白域名规则
     */
    public static final String ruleUrl = EnvUrls.getBackendUrl() + "/V30/resource/rule";

    /**
     * @desc 下载so
     */
    public static final String downloadSoUrl = EnvUrls.getUpdateUrl() + "/api/downloadSo.php";
    /**
     * @desc 搜索信息
     */
    public static final String searchCloudUrl = EnvUrls.getBackendUrl() + "/api/searchCloud";
    /**
     * Endpoint for requestWeather, which sends a GET with the ids list and an encrypted device
     * payload.
     */
    public static final String weatherUrl = EnvUrls.getBackendUrl() + "/api/getWheather";
    /**
     * Built from the suggestion host, not the backend host that most constants here use.
     */
    public static final String suUrl = EnvUrls.getSuggestionUrl() + "/su";

    public static final String associationUrl = EnvUrls.getBackendUrl() + "/V30/association/index";
    /**
     * @desc 开关信息
     */
    public static final String switchListUrl = EnvUrls.getBackendUrl() + "/V30/switchList/index";
    /**
     * @desc 退出登录
     */
    public static final String logoutUrl = EnvUrls.getBackendUrl() + "/V30/apiUser/logout";

    public static final String navSiteIconUrl = EnvUrls.getAppServerUrl() + "/mobile_data/images/hotsites/nav_site_icon_add.png";
    /**
     * @desc 添加更多入口
     */
    public static final String addGridUrl = EnvUrls.getAppServerUrl() + "/addgrid/index.htm#mod:c=tj";
    /**
     * @desc 天气wap首页
     */
    public static final String homeQueryUrl = EnvUrls.getWapTianqiUrl() + "?2345llq";
    /**
     * @desc 城市天气页面
     */
    public static final String cityWeatherPageFormat = EnvUrls.getWapTianqiUrl() + "/%s-%s.htm";
    /**
     * @desc 天气信息
     */
    public static final String weatherInfoUrl = EnvUrls.getTianqiUrl() + "/api/getWeatherInfo.php";
    /**
     * @desc 根据城市查询城市天气
     */
    public static final String weatherJsonFormat = EnvUrls.getTianqiUrl() + "/t/tq_common_json/%s.json";
    /**
     * @desc 天气网站导航信息
     */
    public static final String navigationUrl = EnvUrls.getWapTianqiUrl() + "/navigation/";

    //=============================天气模块-start=============================//

    /**
     * @desc 查询城市天气信息
     */
    public static final String cityWeatherUrl = EnvUrls.getCieUrl() + "/v1/weatherPackage/cityWeather";
    /**
     * @desc 天气详情页url
     */
    public static final String weatherH5Url = EnvUrls.getBackendUrl() + "/h5/weather/index";
    /**
     * @desc 天气开关url
     */
    public static final String weatherSwitchUrl = EnvUrls.getCieUrl() + "/v1/weatherPackage/switch";

    //=============================天气模块-end=============================//

    /**
     * 小说中转页
     */
    public static final String novelTransitUrl = EnvUrls.getBackendUrl() + "/h5/novelTransit/index?channel=";
    /**
     * @desc 任务开关
     */
    private static final String taskSwitchListUrl = EnvUrls.getBackendUrl() + "/V30/apiTask/getTaskSwitchList";
    /**
     * @desc 完成任务
     */
    public static final String finishTaskUrl = EnvUrls.getBackendUrl() + "/V30/apiTask/finishTask";
    /**
     * @desc 热词
     */
    private static final String searchWordUrl = EnvUrls.getBackendUrl() + "/V30/searchWord/getSearchWordData";

    /**
     * Built from a separate host rather than the backend host.
     */
    public static final String clickOptimizedUrl = EnvUrls.getAppUrl50Bang() + "/index.php?action=clickOptimized";

    /**
     * @desc 数据上报（DataReporter）
     */
    public static final String wlbReportUrl = EnvUrls.getAppUrl50Bang() + "/index.php?action=report";

    /**
     * @desc 任务中心
     */
    public static final String taskCenterUrl = EnvUrls.getBackendUrl() + "/V30/apiTaskCenter/index";

    /**
     * @desc 文字配置
     */
    public static final String centralPageTextUrl = EnvUrls.getBackendUrl() + "/V30/apiUser/centralPageText";

    /**
     * @desc 服务协议
     */
    public static final String jsBrowserUrl = BrowserFlavor.isBrowser() ? EnvUrls.getPassportUrl() : EnvUrls.getBackendUrl() + "/service/jsbrowser.html";

    public static final String privacyUrl = EnvUrls.getBackendUrl() + "/privacy/jsbrowser.html"; //隐私权政策

    /**
     * @desc 测试加解密接口
     */
    public static final String encodeUrl = EnvUrls.getBackendUrl() + "/dev/encode";
    /**
     * Paired with encodeUrl; requestDecode posts here and requestEncode posts to encodeUrl with
     * the same parameters.
     */
    public static final String decodeUrl = EnvUrls.getBackendUrl() + "/dev/decode";

    /**
     * @desc 公参
     */
    public static HttpParams commonParams() {
        // A new HttpParams is built on every call, so each caller can add fields without affecting
        // other requests.
        HttpParams params = new HttpParams();
        // Every value here comes from AppInfoUtils; the imei, uid and regId identifiers are not
        // part of this set and are added only by commonParamsWithDevice or inside encryptParams'
        // payload.
        params.put(appNameParam, AppInfoUtils.getAppName());
        params.put(channelParam, AppInfoUtils.getChannel());
        params.put(appVersionParam, AppInfoUtils.getAppVersion());
        params.put(platformParam, AppInfoUtils.getPlatform());
        params.put(appVersionCodeParam, AppInfoUtils.getAppVersionCode());
        params.put(packageNameParam, AppInfoUtils.getPackageName());
        params.put(osVersionParam, AppInfoUtils.getOsVersionCode());
        params.put(osVersionNameParam, AppInfoUtils.getOsVersionName());

        // Both hot-version keys are always present but sent with empty values.
        params.put(hotAppVersionParam, "");       // 暂时为空
        params.put(hotAppVersionCodeParam, "");   // 暂时为空

        return params;
    }

    /**
     * @desc 公参和设备信息
     */
    public static HttpParams commonParamsWithDevice() {
        // Starts from commonParams and adds each identifier only when it is non-empty, so a
        // missing identifier leaves its key out instead of sending an empty value.
        HttpParams params = commonParams();
        if (!TextUtils.isEmpty(AppInfoUtils.getImei())) {
            params.put(imeiParam, AppInfoUtils.getImei());
        }
        if (!TextUtils.isEmpty(AppInfoUtils.getUid())) {
            params.put(uidParam, AppInfoUtils.getUid());
        }
        if (!TextUtils.isEmpty(AppInfoUtils.getRegId())) {
            params.put(regIdParam, AppInfoUtils.getRegId());
        }

        return params;
    }

    /**
     * @desc 规则升级
     */
    public static void requestRulesUpdate(AbsCallback callback) {
        // Any exception from building, JSON or encryption is printed and DownloadRequest.get is
        // never reached, so no request is sent.
        try {
            String channel = "";
            // A channel lookup failure is caught on its own, so channel stays as an empty string
            // and the request still goes out.
            try {
                channel = PackageInfoUtils.getChannel(CompatBrowser.getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpParams params = commonParams();
            // These lowercase appname, channel and appVersion keys are sent in addition to the
            // common-prefixed keys from commonParams.
            params.put("appname", "androidbrowser");
            params.put("channel", channel);
            params.put("appVersion", PackageInfoUtils.getVersionName(CompatBrowser.getApplication()));

            // uid and imei go into a JSON object that is encrypted as a whole; the other fields
            // are plain parameters.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", DeviceUtils.getUid());
            jsonObject.put("imei", DeviceUtils.getImei());
            // All four rule-version parameters are read from the same AppWhiteRuleVersions value.
            params.put("exrules_version", AppWhiteRuleVersions.getVersion());
            params.put("whitelist_version", AppWhiteRuleVersions.getVersion());
            params.put("jumpapp_version", AppWhiteRuleVersions.getVersion());
            params.put("abprules_version", AppWhiteRuleVersions.getVersion());

            // Encrypts directly with SecBrowser.encryptAES instead of through encryptParams, so
            // the payload carries only uid and imei, with no regId or passid.
            String encodeData = SecBrowser.encryptAES(CompatBrowser.getApplication(), jsonObject.toString());
            params.put(dataParam, encodeData);

            // A GET to the same addBrowserWebsiteUrl that requestAdBlockRules uses; the two differ
            // in where their version fields come from.
            DownloadRequest.get(addBrowserWebsiteUrl, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 白域名规则同步
     */
    public static void requestWhiteDomainRules(AbsCallback callback) {
        // Adds only the stored white-domain version and no encrypted data field.
        HttpParams params = commonParams();
        String whiteDomainVersion = WhiteSitesManager.getVersion();
        params.put("white_domain_version", whiteDomainVersion);
        DownloadRequest.get(ruleUrl, params, callback);
    }

    /**
     * @desc 测试加解密接口
     */
    public static void requestDecode(AbsCallback callback) {
        // Starts from an empty HttpParams rather than commonParams, so only the app name, the
        // version code and the test string resource are posted.
        HttpParams params = new HttpParams();

        params.put(appNameParam,AppInfoUtils.getAppName());
        params.put(appVersionCodeParam, AppInfoUtils.getAppVersionCode());
        params.put(dataParam, ResourceUtils.getString(CompatBrowser.getApplication(), R.string.encry_decry_string));

        DownloadRequest.post(BrowserApi.decodeUrl, params, callback);
    }

    /**
     * @desc 测试加解密接口
     */
    public static void requestEncode(AbsCallback callback) {
        // Same parameter set as requestDecode; only the target URL differs.
        HttpParams params = new HttpParams();

        params.put(appNameParam,AppInfoUtils.getAppName());
        params.put(appVersionCodeParam, AppInfoUtils.getAppVersionCode());
        params.put(dataParam, ResourceUtils.getString(CompatBrowser.getApplication(), R.string.encry_decry_string));

        DownloadRequest.post(BrowserApi.encodeUrl, params, callback);
    }

    /**
     * @desc 加密参数
     */
    public static String encryptParams(JSONObject params) {
        // Stays an empty string if anything below throws, so callers always get a non-null value
        // for the data field.
        String dataJson = "";
        try {
            // Top-level keys are copied into a new object, so the identifier keys added below
            // never change the caller's JSONObject.
            JSONObject jsob = new JSONObject();
            // A null params is accepted. The payload then holds only whichever identifiers are
            // non-empty, which is what requestHomepage, requestHotWords and others send by passing
            // null.
            if (params != null) {
                Iterator iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = params.get(key);
                    jsob.put(key, value);
                }
            }
            // Identifiers use the commonImei, commonUid and commonRegId keys. A plain key such as
            // "imei" in params is kept alongside them: {"imei":"x"} ends up with both "imei" and
            // "commonImei" when getImei is non-empty.
            String imei = AppInfoUtils.getImei();
            if (!TextUtils.isEmpty(imei)) {
                jsob.put(BrowserApi.imeiParam, imei);
            }

            String uid = AppInfoUtils.getUid();
            if (!TextUtils.isEmpty(uid)) {
                jsob.put(BrowserApi.uidParam, uid);
            }

            String regId = AppInfoUtils.getRegId();
            if (!TextUtils.isEmpty(regId)) {
                jsob.put(BrowserApi.regIdParam, regId);
            }

            // passid is added only when the account session has one, so a logged-out request
            // carries no passid.
            String passid = AccountManager.getInstance().getPassid();
            if(!TextUtils.isEmpty(passid)){
                jsob.put("passid", passid);
            }

            // The merged object is serialized and encrypted into one string; with null params and
            // only a uid available, the plaintext is a one-key JSON object.
            dataJson = SecBrowser.encryptAES(CompatBrowser.getApplication(), jsob.toString());
        } catch (Exception e) {
            e.printStackTrace();
            dataJson = "";
        }
        return dataJson;
    }

    /**
     * 拉活广告
     */
    public static void requestAwakeAd(AbsCallback callback) {
        // With no network it notifies PushManager2 and returns before any request, so the callback
        // is never called.
        if (!NetworkUtils2.isNetworkConnected(CompatBrowser.getApplication())) {
            //无网络
            PushManager2.onNoNetwork();
            return;
        }
        try {
            HttpParams params = commonParams();
            params.put("channel", PackageInfoUtils.getChannel(CompatBrowser.getApplication()));
            params.put("appVersion", PackageInfoUtils.getVersionName(CompatBrowser.getApplication()));
            params.put("appName", AppInfoUtils.getAppName());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", DeviceUtils.getImei());
            jsonObject.put("uid", DeviceUtils.getUid());

            // The sign is the MD5 of app name, channel, version name and the fixed key joined in
            // that order; reordering the parts changes the hash.
            String sign = FileMd5Util.md5(new StringBuilder(AppInfoUtils.getAppName())
                    .append(PackageInfoUtils.getChannel(CompatBrowser.getApplication()))
                    .append(PackageInfoUtils.getVersionName(CompatBrowser.getApplication()))
                    .append("YOUR_AWAKE_AD_SIGN_KEY").toString());

            jsonObject.put("sign", sign);
            // Goes through encryptParams, so the payload holds imei, uid and sign plus the
            // common-prefixed identifiers and passid when present.
            params.put(dataParam, encryptParams(jsonObject));

            DownloadRequest.post(awakeAdUrl, params, callback);
        } catch (Exception e) {
            // On any exception here nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * 获得小说分类频道接口
     *
     * @param sex      用户的性别
     */
    public static void requestNovelChannel(String baseUrl, String sex, AbsCallback callback) {

        // A null or empty baseUrl falls back to novelInfoUrl.
        String url = TextUtils.isEmpty(baseUrl) ? novelInfoUrl : baseUrl;
        try {
            HttpParams params = commonParams();
            params.put("appVersion", PackageInfoUtils.getVersionName(CompatBrowser.getApplication()));
            String channel = PackageInfoUtils.getChannel(CompatBrowser.getApplication());
            params.put("channel", channel);
            params.put("appName", AppInfoUtils.getAppName());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", DeviceUtils.getUid());
            jsonObject.put("imei", DeviceUtils.getImei());
            // Unlike requestAwakeAd, the fixed key sits between channel and version name and sex
            // is appended last; MD5 is then applied twice, the second time to the first result.
            String str1 = AppInfoUtils.getAppName()
                    + channel + "YOUR_NOVEL_SIGN_KEY"
                    + PackageInfoUtils.getVersionName(CompatBrowser.getApplication()) + sex;
            String str2 = FileMd5Util.md5(str1);
            String sign = FileMd5Util.md5(str2);
            jsonObject.put("sign", sign);
            // sex is used in the sign and is also sent as a plain parameter.
            params.put("sex", sex);
            params.put(dataParam, encryptParams(jsonObject));

            DownloadRequest.post(url, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 广告过滤规则升级
     */
    public static void requestAdBlockRules(AbsCallback callback) {
        // A channel lookup failure leaves an empty string and does not stop the request.
        String channel = "";
        try {
            channel = PackageInfoUtils.getChannel(CompatBrowser.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HttpParams params = commonParams();
            params.put("appname", "androidbrowser");
            params.put("channel", channel);

            params.put("appVersion", PackageInfoUtils.getVersionName(CompatBrowser.getApplication()));
            JSONObject jsonobjdata = new JSONObject();
            jsonobjdata.put("uid", DeviceUtils.getUid());
            jsonobjdata.put("imei", DeviceUtils.getImei());

            // Unlike requestRulesUpdate, each version comes from its own AdBlockManager2 getter,
            // and no jumpapp_version is sent.
            params.put("abprules_version", AdBlockManager2.getAbpRulesVersion());
            params.put("exrules_version", AdBlockManager2.getExRulesVersion());
            params.put("whitelist_version", AdBlockManager2.getWhitelistVersion());

            // Encrypted directly, so the payload holds only uid and imei.
            String encodeData = SecBrowser.encryptAES(CompatBrowser.getApplication(), jsonobjdata.toString());
            params.put(dataParam, encodeData);

            DownloadRequest.get(addBrowserWebsiteUrl, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 搜索云
     */
    public static void syncSearchEngine() {
        // The handler is created here but bound to the main looper, so its message is handled on
        // the main thread whatever thread calls this method.
        final Context context = CompatBrowser.getApplication();
        final SyncHandler handler = new SyncHandler(context.getMainLooper());
        // Reading the stored engines, building the parameters and encrypting all run off the main
        // thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SearchEngineBean.DefSearchEngineBean defsearchEngine = SearchEngineManager.getDefSearchEngine(context);
                    SearchEngineBean.SearchContentBean searchContentBean = SearchEngineManager.getSearchContent(context);
                    HttpParams params = commonParams();
                    params.put("appVersion", PackageInfoUtils.getVersionName(CompatBrowser.getApplication()));
                    params.put("channel", PackageInfoUtils.getChannel(context));
                    params.put("app", AppInfoUtils.getAppName());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", StatisticsReporter.getUid(context));
                    jsonObject.put("imei", DeviceUtils.getImei());

                    // With no stored default engine, the three search fields are sent as "0", so
                    // the request always carries these keys.
                    if (defsearchEngine != null) {
                        params.put("searchVersion", defsearchEngine.version);
                        // changeTimstamp is joined with an empty string so it is sent as text.
                        params.put("searchChangenum", defsearchEngine.changeTimstamp + "");
                        params.put("searchCode", defsearchEngine.code);
                    } else {
                        params.put("searchVersion", "0");
                        params.put("searchChangenum", "0");
                        params.put("searchCode", "0");
                    }
                    if (searchContentBean != null) {
                        params.put("contentVersion", searchContentBean.version);
                    } else {
                        params.put("contentVersion", "0");
                    }
                    params.put(BrowserApi.dataParam, BrowserApi.encryptParams(jsonObject));
                    // The finished params are handed to the main thread as msg.obj; SyncHandler
                    // casts them back to HttpParams before calling requestSearchCloud.
                    Message msg = new Message();
                    msg.what = SyncHandler.WHAT_SYNC;
                    msg.obj = params;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // If anything throws, no message is sent and no request is made.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from SyncHandler on the main looper. SuggestSettings is reset before the request, and
     * it keeps that reset state unless the response has a searchSuggestType with a non-empty
     * version.
     */
    private static void requestSearchCloud(HttpParams params) {
        SuggestSettings.reset();

        DownloadRequest.get(searchCloudUrl, params, new BaseJsonCallback<SearchEngineBean>() {
            @Override
            public void onSuccess(Response<SearchEngineBean> response) {
                super.onSuccess(response);
                SearchEngineBean result = response.body();

                // Suggest settings are applied before the stat check, so they take effect even
                // when stat is zero or negative.
                if (result != null && result.searchSuggestType != null && !TextUtils.isEmpty(result.searchSuggestType.version)) {
                    SuggestSettings.setModeAndKeyword(result.searchSuggestType.type, result.searchSuggestType.url);
                    SuggestSettings.setTimeout(result.searchSuggestType.maxWaitTime);
                }

                // A null result or a stat of zero or below stops here, so no engine data is saved.
                if (result == null || result.stat <= 0) {
                    return;
                }

                // Each part is saved as JSON only when its version is non-empty, so an empty
                // version keeps the stored copy, and the saved version is what syncSearchEngine
                // sends on the next sync.
                if (result.defaultSearchEngine != null) {
                    if (!TextUtils.isEmpty(result.defaultSearchEngine.version)) {
                        SearchEngineManager.saveDefSearchEngine(CompatBrowser.getApplication(), JSON.toJSONString(result.defaultSearchEngine));
                    }
                }
                if (result.searchContent != null) {
                    if (!TextUtils.isEmpty(result.searchContent.version)) {
                        SearchEngineManager.saveContentSearchEngine(CompatBrowser.getApplication(), JSON.toJSONString(result.searchContent));
                    }
                }

            }
        });
    }

    /**
     * Handles only WHAT_SYNC on the looper given to it; any other what value is ignored.
     */
    public static class SyncHandler extends Handler {
        static final int WHAT_SYNC = 0;

        SyncHandler(Looper looper) {
            super(looper);
        }

        /**
         * msg.obj must be the HttpParams built in syncSearchEngine, because the cast below depends
         * on it.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SYNC:
                    requestSearchCloud((HttpParams) msg.obj);
                    break;
            }
        }
    }

    /**
     * Reuses requestHomepage's parameters and handles the response itself, with no external
     * callback.
     */
    public static void requestNavTabs() {

        requestHomepage(new BaseJsonCallback<NavTabsBean>(){
            @Override
            public void onSuccess(Response<NavTabsBean> response) {
                super.onSuccess(response);
                NavTabsBean tabsBean = response.body();
                if(tabsBean != null){
                    final BottomBarModel model = tabsBean.bottombar;
                    if(model != null){
                        BottomBarManager.updateModel(model);
                    }
                }

                // Checked separately from the bottom bar, so a response with only a matrix still
                // updates ColorMartrixManager.
                if(tabsBean != null && tabsBean.matrixBean != null){
                    ColorMartrixManager.getInstance().updateMatrix(tabsBean.matrixBean);
                }
            }
        });
    }

    /**
     * 请求获取首页导航配置
     */
    public static void requestHomepage(AbsCallback callback){
        HttpParams params = commonParams();
        // The cids value is a fixed string sent unchanged on every call.
        params.put("cids", "10-0_83-0");
        // With null params the encrypted payload carries only the available identifiers and
        // passid.
        params.put(BrowserApi.dataParam, encryptParams(null));
        DownloadRequest.post(homepageUrl, params, callback);
    }

    public static void requestHotWords(AbsCallback callback) {
        HttpParams params = commonParams();
        // Sent as the stored first-open value divided by 1000 with long division, which drops the
        // remainder.
        params.put("firstInstallLaunchTime", LaunchStateUtils.getFirstOpenDate() / 1000L);
        params.put("isInstalledSystem", ActivityUtils.isInstalledInSystem(CompatBrowser.getApplication()));
        // Reads the stored hot_words_version, or an empty string if none has been saved; this
        // method only reads the value and never writes it.
        String version = PreferenceUtils.getString(CompatBrowser.getApplication(), "hot_words_version", "");
        params.put("version", version);
        String json = encryptParams(null);
        params.put(BrowserApi.dataParam, json);

        DownloadRequest.post(searchWordUrl, params, callback);
    }

    public static void requestWeather(boolean isNeedGenerateUrl, String ids, AbsCallback callback) {
        try {
            HttpParams params = commonParams();
            params.put("app", AppInfoUtils.getAppName());
            params.put("appVersion", PackageInfoUtils.getVersionName(CompatBrowser.getApplication()));
            params.put("channel", PackageInfoUtils.getChannel(CompatBrowser.getApplication()));

            JSONObject jsonObject = new JSONObject();
            String imei = DeviceUtils.getImei();
            // When imei is empty, the StatisticsReporter uid fills the imei slot as well as the
            // uid slot.
            jsonObject.put("imei", TextUtils.isEmpty(imei) ? StatisticsReporter.getUid(CompatBrowser.getApplication()) : imei);
            jsonObject.put("uid", StatisticsReporter.getUid(CompatBrowser.getApplication()));
            // The flag is added only when true; false leaves the key out entirely.
            if (isNeedGenerateUrl) {
                params.put("isNeedGenerateUrl", isNeedGenerateUrl);
            }
            params.put("ids", ids);
            params.put(BrowserApi.dataParam, BrowserApi.encryptParams(jsonObject));
            DownloadRequest.get(weatherUrl, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestAdData(String ids, AbsCallback callback) {
        HttpParams params = commonParams();
        params.put("ids", ids);
        // Resolution is width and height joined by "*", so a 1080 by 2340 screen is sent as
        // "1080*2340".
        String resolution = ScreenUtils.getScreenWidth(CompatBrowser.getApplication()) + "*" + ScreenUtils.getScreenHeight(CompatBrowser.getApplication());
        params.put("resolution", resolution);
        String json = encryptParams(null);
        params.put(BrowserApi.dataParam, json);

        DownloadRequest.get(adDataUrl, params, callback);
    }

    /**
     * 开关列表
     */
    public static void requestSwitchList(AbsCallback callback) {
        HttpParams params = commonParams();
        String json = encryptParams(null);
        params.put(dataParam, json);

        DownloadRequest.post(switchListUrl, params, callback);
    }

    /**
     * The JSONObject from HttpUtils.buildParams becomes the base for encryptParams, which merges
     * the identifiers into a copy of it.
     */
    public static void requestTaskSwitchList(AbsCallback callback) {
        HttpParams httpParams = commonParams();
        httpParams.put(dataParam, encryptParams(HttpUtils.buildParams(0, null, false)));

        DownloadRequest.post(taskSwitchListUrl, httpParams, callback);
    }

    public static void requestTaskCenter(AbsCallback callback) {
        HttpParams httpParams = commonParams();
        httpParams.put(dataParam, encryptParams((JSONObject) null));

        DownloadRequest.post(taskCenterUrl, httpParams, callback);
    }

    /**
     * Sends only the common parameters, with no encrypted data field.
     */
    public static void requestCentralPageText(AbsCallback callback) {
        HttpParams params = commonParams();
        DownloadRequest.post(centralPageTextUrl, params, callback);
    }

    /**
     * Two steps: HttpUtils.requestClientMsg supplies a string, which goes into the data field
     * unchanged, without encryptParams, and only then is the logout request posted.
     */
    public static void requestLogout() {
        HttpUtils.requestClientMsg(new HttpUtils.GetCommonMsgCallback() {
            @Override
            public void onGetResult(String result) {
                HttpParams params = commonParams();
                params.put(dataParam, result);

                DownloadRequest.post(logoutUrl, params,
                        new BaseJsonCallback<LogoutModel>(){
                            @Override
                            public void onSuccess(Response<LogoutModel> response) {
                                super.onSuccess(response);
                                LogoutModel logoutModel = response.body();
                                if(logoutModel != null){
                                    LogoutModel.Data data = logoutModel.data;
                                    // Local logout runs only when the response data has status 1;
                                    // any other status, a null body or a failed request keeps the
                                    // local session.
                                    if(data != null && data.status == 1){
                                        // Each account-related component is cleared in turn: the
                                        // account session, user guide, user center and the two SDK
                                        // helpers.
                                        AccountManager.getInstance().logout();
                                        UserGuideManager.getInstance().onLogout();
                                        UserCenterManager.logout();
                                        PlanetSDKHelper.getInstance().logout2();
                                        SdkNewsHelper.logout();

                                        // Removes the stored sign-out entry and sets the
                                        // local-storage flag so that this step runs again later.
                                        PreferenceUtils.remove(CompatBrowser.getApplication(), "browser_sign_out");
                                        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "sp_key_need_set_local_storage", true);

                                        // Posted last, after all account state above has been
                                        // cleared, so subscribers to NovelAccountEvent see the
                                        // logged-out state.
                                        BusProvider.getInstance().post(new NovelAccountEvent(1));
                                    }
                                }

                            }
                        });
            }
        });
    }

    /**
     * Posts to switchListUrl, the same endpoint as requestSwitchList, adding type and
     * h5SearchVersion to the common fields and identifier payload.
     */
    public static void requestH5Search(String type, AbsCallback callback, int h5SearchVersion) {
        HttpParams params = commonParams();
        params.put("type", type);
        params.put("h5SearchVersion", h5SearchVersion);
        String json = encryptParams(null);
        params.put(BrowserApi.dataParam, json);

        DownloadRequest.post(switchListUrl, params, callback);
    }
}
