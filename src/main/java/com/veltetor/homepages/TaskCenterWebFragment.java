/*
 * Hosts the task-center H5 page in a bridge WebView fragment and ties it to login state, the
 * task-center manager and a guide overlay. newInstance packs the page URL and the deep-link and
 * login flags into arguments, which bindViews reads back into fields. createJsHandler passes
 * taskCenterPresenter, which only createBridgeHandler sets, so the JS handler depends on the
 * bridge handler having been created with a live activity. onViewSetup registers with the event
 * bus, the task-center manager and a settings listener, and onWebViewReleased undoes each
 * registration. Native state reaches the page as JSON payloads sent through callJsMethod.
 */
package com.veltetor.homepages;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.login.LoginInfoLoader;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.ui.view.IBaseLoginView;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;
import com.veltetor.jsbridge.BaseBridgeHandler;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.CommonBridgeHandler;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.starunion.taskcenter.StarPicCacheHelper;
import com.veltetor.starunion.taskcenter.StarTaskCenterListObserver;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.taskcenterh5.TaskCenterBridgeHandlerImpl;
import com.veltetor.starunion.taskcenterh5.TaskCenterJsBridgeHandler;
import com.veltetor.starunion.taskcenterh5.TaskCenterJsPresenter;
import com.veltetor.starunion.taskcenterh5.TaskCenterViewBridge;
import com.veltetor.starunion.userguide.RedPackageDataManager;
import com.veltetor.starunion.userguide.StarGuideController2;
import com.veltetor.usercenter.LoginCallback;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.eventmodel.LoginEvent;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webview_checkmode.BrowserBridgeWebView;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskCenterWebFragment extends BaseBridgeWebViewFragment implements IBaseLoginView, TaskCenterJsPresenter, StarTaskCenterListObserver {

    /**
     * Argument keys read back in bindViews; setFromFlags can later overwrite the same fields.
     */
    public static final String ARG_FROM_DEEP_LINK = "args_key_is_from_deepLink";
    public static final String ARG_FROM_LOGIN = "args_key_is_from_login";
    private FrameLayout contentLayout;
    // 标记是否是深度链接, 默认不是
    private boolean fromDeepLink = false;
    // 标记是否刚登录状态启动, 默认不是
    private boolean fromLogin = false;

    private TaskCenterViewBridge taskCenterPresenter;
    private StarGuideController2 userGuideHelper;

    public static TaskCenterWebFragment newInstance(boolean isFromLogin, boolean fromDeepLink) {
        // Delegates with pageType 0.
        return newInstance(isFromLogin, fromDeepLink, 0);
    }

    public static TaskCenterWebFragment newInstance(boolean isFromLogin, boolean fromDeepLink, int pageType) {

        Bundle bundle = new Bundle();

        String url = H5UrlConfig.getTaskCenterUrl();
        // remote_url is set only for a non-empty configured URL; pageType is stored but not read
        // in this class.
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("remote_url", url);
        }

        bundle.putBoolean(ARG_FROM_DEEP_LINK, fromDeepLink);
        bundle.putBoolean(ARG_FROM_LOGIN, isFromLogin);
        bundle.putInt("pageType", pageType);

        TaskCenterWebFragment starTaskCenterWebFragment = new TaskCenterWebFragment();
        starTaskCenterWebFragment.setArguments(bundle);

        return starTaskCenterWebFragment;
    }

    @Override
    protected void onNightModeChanged(boolean isNightMode) {
        // Night mode reaches the page as {"isNight": true or false} sent to
        // jsx_notifyToolStutasChanged.
        JSONObject bundle = new JSONObject();
        bundle.put("isNight", isNightMode);
        callJsMethod("jsx_notifyToolStutasChanged", bundle);
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
    }

    @Override
    protected BrowserBridgeWebView createWebView() {
        return super.createWebView();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Activity curActivity = getActivity();
        if (curActivity != null) {
            // contentLayout is the activity's root content frame, later handed to the guide
            // controller in showUserGuide; it stays null when no activity is attached.
            contentLayout = (FrameLayout) curActivity.getWindow()
                    .getDecorView().findViewById(android.R.id.content);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Argument flags replace the defaults here, so a setFromFlags call made after
            // bindViews takes precedence.
            fromDeepLink = arguments.getBoolean(ARG_FROM_DEEP_LINK);
            fromLogin = arguments.getBoolean(ARG_FROM_LOGIN);
        }
    }

    @Override
    protected void handlePageLoaded() {
        super.handlePageLoaded();
    }

    @Override
    protected void handleVisible() {
        super.handleVisible();
    }


    @Override
    protected CommonBridgeHandler createJsHandler() {
        // taskCenterPresenter is null here unless createBridgeHandler already ran with a live
        // activity.
        return new TaskCenterJsBridgeHandler(new TaskCenterBridgeHandlerImpl(taskCenterPresenter));
    }

    @Override
    protected BaseBridgeHandler createBridgeHandler() {
        FragmentActivity activity = getActivity();
        // Builds the presenter only while the activity is alive; otherwise the base handler is
        // returned and taskCenterPresenter keeps its previous value, possibly null.
        if (ActivityUtils.isAlive(activity)) {
            taskCenterPresenter = new TaskCenterViewBridge(this, activity, this);
            return taskCenterPresenter;
        }

        return super.createBridgeHandler();
    }

    @Override
    protected void onWebViewReleased() {
        // Mirrors onViewSetup one-for-one, so bus events, manager callbacks and setting changes
        // stop once the WebView is released.
        BusProvider.getInstance().unregister(this);
        StarTaskCenterManager.getInstance().removeObserver(this);
        BrowserSettings.getInstance().removeSettingListener("tag_nopic", nightModeListener2);
    }

    @Override
    protected void onViewSetup() {
        BusProvider.getInstance().register(this);
        StarTaskCenterManager.getInstance().addObserver(this);
        BrowserSettings.getInstance().addSettingListener("tag_nopic", nightModeListener2);
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();
    }


    @Override
    protected void refreshPage() {
        super.refreshPage();
    }

    @Override
    protected void reportNovelPage() {
        super.reportNovelPage();
        // Reports an empty event array after the base report.
        StatisticsReporter2.report(new String[]{});
    }

    @Override
    public boolean isWebViewVisible() {
        Rect scrollBounds = new Rect();
        // Visible means the WebView has some on-screen area per getGlobalVisibleRect and the error
        // page is not showing; a null webView counts as hidden.
        boolean b = webView != null && webView.getGlobalVisibleRect(scrollBounds);
        return b && !errorPageContainer.isShown();
    }

    public boolean isNetworkConnected() {
        return NetworkUtils2.isConnected(CompatBrowser.getApplication());
    }

    @Subscribe
    public void handleLoginEvent(LoginEvent loginEvent) {
        // While alive and visible, a login event hides any error page and reloads the initial
        // page; otherwise the event is ignored.
        if (ActivityUtils.isAlive(this) && loginEvent != null) {
            if (isVisible()) {
                onHideErrorPage();
                loadInitialPage();
            }
        }
    }

    private boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public boolean isWebviewValid() {
        // The page counts as valid while the fragment is attached.
        return isFragmentAdded();
    }


    @Override
    public void notifyH5HighAmountTaskChanged(List<IPlanetTaskWrapCompat> planetTasks) {
        // Nothing is sent while detached.
        if (!isFragmentAdded()) {
            return;
        }
        //如果没有高价任务通知 任务列表为空
        if (planetTasks == null) {
            planetTasks = new ArrayList<>();
        }
        // Collects the JSON of each non-null task, skipping tasks whose JSON is null: [t1, null,
        // t2 with null JSON] yields a one-element taskList. A null input list is sent as an empty
        // array, telling the page there are no such tasks.
        JSONArray taskList = new JSONArray();
        JSONObject taskJson;
        for (IPlanetTaskWrapCompat task : planetTasks) {
            if (task != null) {
                taskJson = task.getJSONObject();
                if (taskJson != null) {
                    taskList.add(taskJson);
                }
            }
        }

        JSONObject data = new JSONObject();
        data.put("taskList", taskList);

        callJsMethod("jsx_notifyHighAmountTaskInfoChanged", data);
    }

    /**
     * Registered under "tag_nopic" in onViewSetup; each change forwards its Boolean to
     * jsx_notifyToolStutasChanged.
     */
    BrowserSettings.OnSettingChangeListener nightModeListener2 = new BrowserSettings.OnSettingChangeListener() {
        @Override
        public void onSetChange(Boolean aBoolean) {
            JSONObject bundle = new JSONObject();
            bundle.put("", aBoolean);
            callJsMethod("jsx_notifyToolStutasChanged", bundle);
        }
    };

    private void refreshUserGuide() {
        // Runs each time the fragment becomes visible: with a bound phone the guide flag is reset,
        // and on login entry markGuideShown follows the reset; without a bound phone nothing
        // changes.
        if (AccountManager.getInstance().hasBoundPhone()) {
            RedPackageDataManager.getInstance().resetGuideShown();

            if (fromLogin) {
                RedPackageDataManager.getInstance().markGuideShown();
            }
        }
    }

    /**
     * This and the other empty callbacks in the class mean those events have no effect here.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onLoginSuccess() {
        // Returns early when detached and otherwise does nothing either.
        if (!isFragmentAdded()) {
            return;
        }
    }

    @Override
    public void onLoginInfoRequestSuccess() {

    }

    @Override
    public void onLoginInfoRequestError() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onUpdateSignInState() {

    }

    @Override
    public void onLogout() {
        if (!isFragmentAdded()) {
            return;
        }

        // Clears the presenter's high-amount tasks on logout, if a presenter was ever created.
        if (taskCenterPresenter != null) {
            taskCenterPresenter.clearHighAmountTasks();
        }
    }

    @Override
    public void onUserLoginComplete() {
        // The guide is attempted only when attached, on screen by isWebViewVisible, and visible as
        // a fragment.
        if (isFragmentAdded() && isWebViewVisible() && isVisible()) {
            showPlanetUserGuide();
        }
    }

    private void showPlanetUserGuide() {
        // Only on login entry: if the SDK reports a login, the guide image is preloaded with a
        // weakly held callback, and a false result resets guide state immediately, the same as a
        // logged-out result.
        if (fromLogin) {
            PlanetSDKHelper.getInstance().checkLogin(isLogin -> {
                if (isLogin) {
                    boolean downloading = RedPackageDataManager.getInstance().preloadLoginGoldImage(new DownloadCallback(TaskCenterWebFragment.this));
                    if (!downloading) {
                        RedPackageDataManager.getInstance().resetGuideShown();
                    }
                } else {
                    RedPackageDataManager.getInstance().resetGuideShown();
                }
            });
        }
    }

    @Override
    public void showProgressBar(String msg) {

    }

    @Override
    public void dismissProgressBar() {

    }

    public static class DownloadCallback implements StarPicCacheHelper.DownloadPicCallback {
        /**
         * The fragment is held weakly so a pending download does not keep it reachable; both
         * callbacks return early once it is gone or no longer alive.
         */
        private WeakReference<TaskCenterWebFragment> fragmentRef;

        public DownloadCallback(TaskCenterWebFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDownloadComplete(String picUrl, int secondsShow) {
            TaskCenterWebFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (!ActivityUtils.isAlive(fragment)) {
                return;
            }

            // show here means reset the guide state: it stays true unless the picture is cached
            // and showUserGuide reports success, so an empty picUrl resets while a cached picture
            // that displays does not.
            boolean show = true;
            if (!TextUtils.isEmpty(picUrl) && StarPicCacheHelper.isPicCached(picUrl)) {
                show = !fragment.showUserGuide(picUrl, secondsShow);
            }

            if (show) {
                RedPackageDataManager.getInstance().resetGuideShown();
            }
        }

        @Override
        public void onError() {
            TaskCenterWebFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (!ActivityUtils.isAlive(fragment)) {
                return;
            }

            RedPackageDataManager.getInstance().resetGuideShown();
        }
    }

    public boolean showUserGuide(String picUrl, int secondsShow) {
        // Returns false without showing when the activity is gone or there is no network; the
        // controller is built once, reused, and its own result returned.
        if (!ActivityUtils.isAlive(getActivity())) {
            return false;
        }

        if (!isNetworkConnected()) {
            return false;
        }

        if (userGuideHelper == null) {
            userGuideHelper = new StarGuideController2();
        }
        return userGuideHelper.show(getActivity(), contentLayout, picUrl, secondsShow);
    }

    @Override
    protected void onVisibilityToggled(boolean isVisible) {
        super.onVisibilityToggled(isVisible);
        // Each time the fragment becomes visible, the deep-link login check runs before the guide
        // state refresh.
        if (isVisible) {
            loginFromDeepLink();
            refreshUserGuide();
        }
    }

    /**
     * fromDeepLink is not cleared here, so on a deep-link entry this check repeats every time the
     * fragment becomes visible.
     */
    private void loginFromDeepLink() {
        // 本次进入为深度链接
        if (fromDeepLink) {
            // 尚未请求过账户信息
            boolean needRequestUserInfo = !PreferenceUtils.getBoolean(CompatBrowser.getApplication(),
                    "flag_request_user_info", false);
            // 有账户信息但没有绑定手机, 则加载一次账户信息
            if (AccountManager.getInstance().hasCredentials() && !AccountManager.getInstance().hasBoundPhone() && needRequestUserInfo) {
                // 加载账户状态
                LoginInfoLoader.loadLoginInfo(this);
            } else if (ActivityUtils.isAlive(getActivity())) {
                // 否则进入登录
                UserCenterManager.getInstance().login(fromDeepLink,
                        new LoginCallback("ld_login_fromDeeplink"));
            }
        }
    }

    public void setFromFlags(boolean isFromLogin, boolean isFromDeepLink) {
        // Whichever of this and bindViews runs last decides both flags.
        this.fromLogin = isFromLogin;
        this.fromDeepLink = isFromDeepLink;
    }
}
