/*
 * Sends a one-time install conversion to an attribution endpoint, gated by a persisted boolean
 * flag rather than by the launch itself. report sets the flag on first launch. On every call where
 * the flag is set, it builds the form with a device hash from getMuid and a signature from
 * buildEncstr, and sends it through DownloadRequest. The response callback runs later and is the
 * only place that clears the flag, so a failed or rejected request leaves it set and the next
 * report call sends again.
 */
package com.veltetor.ocpa;

import network.http.request.DownloadRequest;
import network.http.request.callback.JsonCallback;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.Browser;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.utils.DeviceUtils;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.AppInfoUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * OCPA 自归因上报
 *
 * 安装后首次启动时写入标记，标记存在时由 {@link #report()} 上报一次激活转化；
 * 上报成功后删除标记，并上报 {@code ocpa_success} 统计埋点。
 */
public class OcpaReporter {

    /** 归因接口地址。 */
    public static final String ENDPOINT_URL = "https://t.gdt.qq.com/conv/app/YOUR_APP_ID/conv";

    /**
     * 「需要上报」标记的 SharedPreferences key。
     * 为 true 表示：安装后渠道归因尚未发出。上报成功后立即删除，保证只上报一次。
     */
    public static final String KEY_NEED_OCPA_REPORT = "need_ocpa_report";

    public static final String EMPTY_CLICK_ID = "";
    public static final String EMPTY_APP_ID = "";
    public static final String EMPTY_ADVERTISER_ID = "";
    public static final String EMPTY_KEY = "";
    public static final int OK_CODE = 0;

    /**
     * 首次启动时发起一次渠道归因上报。
     * <p>
     * 逻辑顺序：
     * 1. 判断是否首次启动（{@link Browser#isFirstLaunch()}），是则写入 flag，表示「尚未上报」。
     * 2. 读取 flag，为 true 时发起请求。
     * 3. 请求成功后删除 flag，后续不再重复上报，并上报 ocpa_success 统计。
     * </p>
     */
    public static void report() {
        if (Browser.isFirstLaunch()) {
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_NEED_OCPA_REPORT, true);
        }

        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_NEED_OCPA_REPORT, false)) {
            String muid = getMuid();
            // Whole seconds since the epoch, truncated: 5,999 ms becomes 5. The same value goes
            // into conv_time and into the signature, so the two match.
            int unixTime = (int) (System.currentTimeMillis() / 1000L);

            final HttpParams params = new HttpParams();
            params.put("click_id", EMPTY_CLICK_ID);
            params.put("muid", muid);
            params.put("appid", EMPTY_APP_ID);
            params.put("conv_time", unixTime);
            params.put("client_ip", DeviceUtils.getIpAddress());
            params.put("encstr", buildEncstr(unixTime, muid));
            params.put("encver", "1.0");
            params.put("advertiser_id", EMPTY_ADVERTISER_ID);
            params.put("app_type", "ANDROID");
            params.put("conv_type", "MOBILEAPP_ACTIVITE");

            DownloadRequest.request(ENDPOINT_URL, params,
                    new JsonCallback() {
                        @Override
                        public void onSuccess(Response<JSONObject> response) {
                            super.onSuccess(response);
                            JSONObject jo = response.body();
                            try {
                                // Any other body, or an exception while reading it, keeps the flag
                                // so a later report call retries.
                                if (jo != null && jo.containsKey("") && jo.getIntValue("") == OK_CODE) {
                                    PreferenceUtils.remove(CompatBrowser.getApplication(), KEY_NEED_OCPA_REPORT);
                                    StatisticsReporter2.onEvent(new String[]{"ocpa_success"});
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private static String getMuid() {
        // Lowercasing before hashing makes the muid independent of the device id's letter case.
        return FileMd5Util.md5(AppInfoUtils.getDeviceId().toLowerCase());
    }

    private static String buildEncstr(int unixTime, String muid) {
        // Keys appear in alphabetical order as a query string, and the MD5 of that string is sent
        // as encstr.
        String sb = "app_type=ANDROID"
                + "&click_id=" + EMPTY_CLICK_ID
                + "&client_ip=" + DeviceUtils.getIpAddress()
                + "&conv_time=" + unixTime
                + "&muid=" + muid
                + "";
        return FileMd5Util.md5(sb);
    }

}
