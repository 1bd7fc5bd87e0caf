/*
 * Turns requests coming from web pages into native actions. Most methods here build an Intent for
 * BrowserActivity, BridgeWebViewActivity or another screen and start it from
 * CompatBrowser.getApplication(). Others hand the request to helpers such as DeeplinkHelper,
 * GameParkHelper, LiveTaskLauncher or StarDownloadActivity. Methods tied to a particular page,
 * such as sharing, titles, status bar and refresh, are empty or return fixed defaults here, and
 * take effect only where a subclass overrides them. The one piece of state is the visible flag,
 * written through setVisible and read through getVisible.
 */
package com.veltetor.jsbridge;

import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.ui.UserCenterActivity;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.gamepark.BridgeWebViewActivity;
import com.veltetor.gamepark.GameParkHelper;
import com.veltetor.jsbridge.bean.TitleBarStyleBean;
import com.veltetor.jump.JumpBean;
import com.veltetor.search.BrowserUrlEnterActivity;
import com.veltetor.share.ShareBean;
import com.veltetor.share.ShareCallback;
import com.veltetor.starunion.download.activities.StarDownloadActivity;
import com.veltetor.starunion.utils.LiveTaskLauncher;
import com.veltetor.update.UpdateChecker;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;
import com.usercenter2345.library1.model.User;

public abstract class BaseBridgeHandler {

    /**
     * Set only through setVisible and starts false, so getVisible reports false until a caller
     * marks the page visible.
     */
    protected boolean visible = false;

    /**
     * Empty by default, like the other page-bound hooks below, so a call on this base class does
     * nothing.
     */
    public void loadUrl(String url) {
    }

    public void openNormalWeb(String url) {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, and every Intent built in this class adds it for that reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The browser_* jumps below share the action action_js_common_jump and the target
        // BrowserActivity. They differ only in the jumpNativeTag extra, and only this one also
        // carries a jumpUrl.
        intent.putExtra("jumpNativeTag", "browser_normalWeb");
        intent.putExtra("jumpUrl", url);
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openMine() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_mine");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openHomepage() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_homepage");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openTaskCenter() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_taskCenter");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openNewsList() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_newsList");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openWsSmallVideo() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_wsSmallVideo");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openShortVideo() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_sdkShortVideo");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void openSmallVideo() {
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpNativeTag", "browser_sdkSmallVideo");
        intent.setAction("action_js_common_jump");
        CompatBrowser.getApplication().startActivity(intent);
    }


    public void openUserCenter() {
        // With stored credentials the user center opens directly; otherwise login is requested
        // instead.
        if (AccountManager.getInstance().hasCredentials()) {
            Intent intent = new Intent();
            intent.setClass(CompatBrowser.getApplication(), UserCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(intent);
        } else {
            UserCenterManager.getInstance().toLogin(true, new LoginCallback("") {
                @Override
                protected void onLoginSuccess(String source, User user, int type) {
                    // Keeps the base callback behaviour before adding the loginsuc report, so the
                    // success event is sent only once login actually succeeds.
                    super.onLoginSuccess(source, user, type);
                    StatisticsReporter.report(PropEvent.ofEventId("loginsuc").type("login").pageName("userpage"));
                }
            });
            // Sent right after the login request is made, whatever its outcome, so a failed or
            // cancelled login still yields a click event but no loginsuc.
            StatisticsReporter.report(PropEvent.ofEventId("click").type("login").pageName("userpage"));
        }
    }

    public void openUrlEnter() {
        Intent intent = new Intent();
        intent.setClass(CompatBrowser.getApplication(), BrowserUrlEnterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(intent);
    }

    public void checkAppUpdate() {
        UpdateChecker.checkUpdate(CompatBrowser.getApplication(), UpdateChecker.getChannel());
    }

    public void setTitleBarStyle(TitleBarStyleBean titleBarStyleBean) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * The default page URL is the empty string rather than null, so callers can use the result
     * without a null check.
     */
    public String getUrl() {
        return "";
    }

    public void share(ShareBean shareBean) {
    }

    public void shareOnPlatform(String thirdPartyId, ShareBean shareBean, ShareCallback shareCallback) {
    }

    public void shareWithCallback(String platform, String jsonStr, ShareCallback callback) {
    }

    public void shareViaApp(String appId) {
    }

    public void setTitle(String title) {
    }

    public void closeWindow() {
    }

    public void setStatusBar(String color, boolean isLightMode) {

    }

    public void setTitleBarColors(String navigationTextColor, String navigationColor) {

    }

    public void hideStatusBar() {
    }

    public void refresh() {
    }

    public void setRefreshEnabled(boolean enable) {

    }

    public void loginAndReport(String source, PropEvent refer) {

    }

    /**
     * Defaults to 1 here, while FragmentBridgeHandler returns 1 only for a live, visible fragment
     * and 0 otherwise.
     */
    public int isInterceptBack() {
        return 1;
    }

    public void onHostBack() {
    }

    /**
     * 0 is the fallback page type and page source when no page is attached, and the fragment
     * handler returns the same 0 when its fragment or activity is gone.
     */
    public int getPageType() {
        return 0;
    }

    public int getPageFrom() {
        return 0;
    }

    public void showAdView(String adId) {

    }

    /**
     * Handles a Base64-encoded command.
     * @param refer statistics
     */
    public void handleEncodedCommand(String base64Data, PropEvent refer) {
    }

    public void reportEvent(String jsonStr, PropEvent refer) {

    }

    public void login() {

    }

    /**
     * 打开微浏览页H5
     */
    public void openH5Url(String url, int pageType) {
        // The H5 page opens in BridgeWebViewActivity, with the URL under open_h5_url and pageType
        // under key_has_titlebar.
        Intent intent = new Intent(CompatBrowser.getApplication(), BridgeWebViewActivity.class);
        intent.putExtra("open_h5_url", url);
        intent.putExtra("key_has_titlebar", pageType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(intent);
    }

    /**
     * 打开微浏览页H5，可指定全屏与返回样式
     */
    public void openH5Fullscreen(String url, int fullscreen, int backStyle) {
        // Uses the same target and URL key as openH5Url, but carries the fullscreen and back-style
        // values under key_fullscreen and key_backstyle instead of key_has_titlebar.
        Intent intent = new Intent(CompatBrowser.getApplication(), BridgeWebViewActivity.class);
        intent.putExtra("open_h5_url", url);
        intent.putExtra("key_fullscreen", fullscreen);
        intent.putExtra("key_backstyle", backStyle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(intent);
    }
    public void openCommonWeb( String webActId, String extraData) {
        // Builds a JumpBean with type 3001 and the given extraData but no url, and starts it
        // through CommonWebActivity.start.
        JumpBean jumpBean=new JumpBean();
        jumpBean.type= 3001;
        jumpBean.extraData=extraData;
        CommonWebActivity.start(jumpBean);
    }

    public void openJumpUrl(String url,String extraData) {
        // An empty or null URL is dropped silently. Otherwise a type 3002 JumpBean carrying the
        // URL and extraData goes to DeeplinkHelper.startCommonWeb, unlike openCommonWeb, which
        // starts CommonWebActivity directly.
        if(TextUtils.isEmpty(url)){
            return;
        }
        JumpBean jumpBean=new JumpBean();
        jumpBean.url=url;
        jumpBean.type= 3002;
        jumpBean.extraData=extraData;
        DeeplinkHelper.startCommonWeb(jumpBean);
    }

    public void openAppIfInstalled(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        // openExternal reports whether anything was launched, and a false result is shown to the
        // user as the app_not_install toast; an empty deeplink returns before any attempt.
        boolean hasLaunch=DeeplinkHelper.openExternal(deeplink, CompatBrowser.getApplication());
        if(!hasLaunch){
            CustomToast.show(CompatBrowser.getApplication(),R.string.app_not_install);
        }
    }

    public void openGame(String gameIds) {
        GameParkHelper.open(gameIds);
    }

    /**
     * UI页面是否可见
     */
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void invokeUtilAction() {
        DeeplinkHelper.openFeedback();
    }
    public void openStarUnion(String jsonStr,String sign) {
        // Empty JSON is ignored; otherwise LiveTaskLauncher receives the JSON and sign unchanged.
        if (TextUtils.isEmpty(jsonStr)){
            return;
        }
        LiveTaskLauncher.openH5LiveTaskIfValid(CompatBrowser.getApplication(), jsonStr, sign);

    }

    public void startStarDownload(String taskId, String packageName, String apkUrl, String deskUrl) {
        // The network check comes first, so without a connection the no-net toast is shown and the
        // task id is never examined.
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
            CustomToast.showText(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.star_union_login_fail_no_net));
            return;
        }
        // Only the task ids h5_draw and h5_answer are handled. Any other id falls through both
        // branches, so the call does nothing after the network check.
        if(TextUtils.equals(taskId,"h5_draw")){
            // For h5_draw, packageName must pass UrlUtils.isValidUrl and apkUrl must be non-empty;
            // failing either shows the task-center error toast and stops.
            if (!UrlUtils.isValidUrl(packageName)||TextUtils.isEmpty(apkUrl)) {
                CustomToast.showText(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.star_task_center_start_h5_error_on_task_center));
                return;
            }
            // Reported with an empty argument array before the download screen starts.
            StatisticsReporter2.report(new String[]{});
            // deskUrl is forwarded only on this path; the h5_answer branch uses the four-argument
            // call with an empty apkUrl.
            StarDownloadActivity.startStarAppActivity(CompatBrowser.getApplication(), packageName, apkUrl, "h5_draw", deskUrl);
        }
        else if(TextUtils.equals(taskId,"h5_answer")){
            // h5_answer checks only packageName, since it passes no apkUrl of its own.
            if (!UrlUtils.isValidUrl(packageName)) {
                CustomToast.showText(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(),R.string.star_task_center_start_h5_error_on_task_center));
                return;
            }
            StarDownloadActivity.startStarAppActivity(CompatBrowser.getApplication(), packageName, "","h5_answer");
        }
    }
}
