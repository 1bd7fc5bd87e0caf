/*
 * Exposes methods to web-page JavaScript through @JavascriptInterface. getH5SearchTaskCommonParams
 * returns app, device and account parameters as a JSON string. Two methods wrap SecBrowser AES
 * encryption and decryption with the application context. getH5SearchTaskUrlAndKeyWorld passes a
 * search keyword and URL to the current tab's search-reward presenter, found through
 * ServiceManager. WebView calls these methods on its own background thread, not the UI thread.
 */
package com.veltetor;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jsbridge.bean.GetCommonParamBean;
import com.veltetor.security.SecBrowser;
import com.veltetor.services.ServiceManager;
import com.veltetor.starunion.reward.StarSearchRewardPresenter;
import com.veltetor.utils.AppInfoUtils;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

public class BrowserActivityBridege implements INoProGuard {
    public static final String PASS_ID = "passid";
    public static final String BROWSER_ACTIVITY_BRIDEGE = "browserActivityBridege";

    // 获取搜索任务参数
    @JavascriptInterface
    public String getH5SearchTaskCommonParams() {
        // Only data is serialised, not the wrapper bean, so the page receives a flat object of
        // these fields.
        GetCommonParamBean h5SearchTaskParams = new GetCommonParamBean();
        try {
            h5SearchTaskParams.data = new GetCommonParamBean.DataBean();
            h5SearchTaskParams.data.commonAppName = AppInfoUtils.getAppName();
            h5SearchTaskParams.data.commonPlatform = AppInfoUtils.getPlatform();
            h5SearchTaskParams.data.commonChannel = AppInfoUtils.getChannel();
            h5SearchTaskParams.data.commonAppVersion = AppInfoUtils.getAppVersion();
            h5SearchTaskParams.data.commonAppVersionCode = AppInfoUtils.getAppVersionCode() + "";
            h5SearchTaskParams.data.commonPackagename = AppInfoUtils.getPackageName();
            h5SearchTaskParams.data.commonImei = AppInfoUtils.getImei();
            h5SearchTaskParams.data.commonUid = AppInfoUtils.getUid();
            h5SearchTaskParams.data.commonRegId = AppInfoUtils.getRegId();
            h5SearchTaskParams.data.commonOSVersion = AppInfoUtils.getOsVersionCode() + "";
            h5SearchTaskParams.data.commonHotAppVersion = "";
            h5SearchTaskParams.data.commonHotAppVersionCode = "";
            h5SearchTaskParams.data.passid = AccountManager.getInstance().getPassid();
        }catch (Exception e){
            e.printStackTrace();
        }
        return JSON.toJSONString(h5SearchTaskParams.data);
    }

    // 数据加密
    @JavascriptInterface
    public String getH5SearchTaskEncryptString(String source) {
        // The page supplies the plain text and receives whatever SecBrowser.encryptAES returns for
        // it, keyed from the application context.
        return SecBrowser.encryptAES(CompatBrowser.getApplication(), source);
    }

    // 数据解密
    @JavascriptInterface
    public String getH5SearchTaskdecryptString(String source) {
        return SecBrowser.decryptAES(CompatBrowser.getApplication(), source);
    }

    //获取H5搜索输入的关键词搜索的链接地址，用于做H5搜索任务
    @JavascriptInterface
    public void getH5SearchTaskUrlAndKeyWorld(String searchKeyword, String searchUrl) {
        // Each lookup returns silently when its result is null: the controller registered as
        // "BrowserActivity_webview_controller", its current tab, and that tab's presenter. Nothing
        // is recorded unless all three exist.
        IWebViewController tabController = ServiceManager.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        if (tabController == null) return;
        ITab currentTab = tabController.getCurrentTab();
        if (currentTab == null) return;
        StarSearchRewardPresenter mStarSearchH5RewardPresenter = currentTab.getCurrentStarSearchH5RewardPresenter();
        if (mStarSearchH5RewardPresenter == null) return;
        // The keyword and URL are stored on the presenter before updateTask runs with the fixed
        // arguments 22 and 13.
        mStarSearchH5RewardPresenter.putExtra(searchKeyword, searchUrl);
        mStarSearchH5RewardPresenter.updateTask(22, 13);
    }

    // 上报数据
    @JavascriptInterface
    public void getH5SearchTaskStatistics(String reportUrl) {
        StatisticsReporter2.report();
    }
}
