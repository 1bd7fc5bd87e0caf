/*
 * Posts a batch of report records for a module to BrowserApi.wlbReportUrl. reportData wraps the
 * list with a device and app header from buildHeader and serialises it with fastjson. It then
 * appends the project name, runs the text through StatisticsReporter2.encrypt with the key from
 * getEncryptKey, and URL-encodes the result as the data parameter. The request is posted
 * asynchronously with a callback that ignores the response.
 */
package com.veltetor.reportwlb;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.net.URLEncoder;
import java.util.List;

import network.http.request.DownloadRequest;

public class DataReporter {

    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String PROJECT_KEY = "project";
    private static final String MODULE_KEY = "module";
    private static final String DATA_KEY = "data";
    private static final String OS_NAME = "Android";

    public static <T extends BaseReportDataModel> void reportData(String module,
                                                                  List<T> dataList) {
        final ReportModel model = new ReportModel();
        // Both data and header are set before serialisation, so the JSON holds the records and the
        // header together.
        model.data = dataList;
        model.header = buildHeader();
        HttpParams params = new HttpParams();
        params.put(PROJECT_KEY, ResourceUtils.getString(CompatBrowser.getApplication(),
                R.string.fifty_bang_project_name));
        params.put(MODULE_KEY, module);
        try {
            String jsonStr = JSON.toJSONString(model);
            int salt = StatisticsReporter2.getEncryptKey();
            // The project name is added to the serialised JSON text, not to the model, so the
            // encrypted string is the JSON followed directly by that name.
            jsonStr += ResourceUtils.getString(CompatBrowser.getApplication(),
                    R.string.fifty_bang_project_name);
            jsonStr = StatisticsReporter2.encrypt(salt, jsonStr);
            // The encrypted text is URL-encoded as UTF-8 before it becomes a form parameter.
            params.put(DATA_KEY, URLEncoder.encode(jsonStr, CHARSET_UTF8));
        } catch (Exception e) {
            // If serialising, encrypting or encoding fails, only the exception message is sent as
            // a dev_exception event. The post below still runs, carrying project and module but no
            // data.
            StatisticsReporter2.onEventWithValue("dev_exception", e.getMessage());
        }
        DownloadRequest.post(BrowserApi.wlbReportUrl, params,
                new AbsCallback<Object>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Object> response) {
                    }

                    @Override
                    public Object convertResponse(okhttp3.Response response) {
                        return null;
                    }
                });
    }

    private static ReportHeader buildHeader() {
        ReportHeader header = new ReportHeader();
        ReportHeader.LocalId localId = new ReportHeader.LocalId();
        localId.imei = StatisticsReporter.getImei(CompatBrowser.getApplication());
        localId.imsi = StatisticsReporter.getImsi(CompatBrowser.getApplication());
        localId.wmac = StatisticsReporter.getWifiMac(CompatBrowser.getApplication());
        header.localId = localId;
        header.os = OS_NAME;
        header.osVersion = Build.VERSION.RELEASE;
        header.packageName = "com.veltetor_js";
        header.appVersion = AppInfoUtils.getVersionName(CompatBrowser.getApplication());
        // The version code is sent as a string, for example 120 becomes "120".
        header.appVersionCode = AppInfoUtils.getVersionCode(CompatBrowser.getApplication()) + "";
        header.channelHeader = AppInfoUtils.getChannel(CompatBrowser.getApplication());
        header.uid = StatisticsReporter.getUid(CompatBrowser.getApplication());
        // passId is filled only when the account has credentials; otherwise it keeps its default.
        if (AccountManager.getInstance().hasCredentials()) {
            header.passId = AccountManager.getInstance().getPassid();
        }
        header.model = Build.MODEL;
        header.brand = Build.MANUFACTURER;
        header.appId = ResourceUtils.getString(CompatBrowser.getApplication(),
                R.string.news2345_host_id);
        return header;
    }

}
