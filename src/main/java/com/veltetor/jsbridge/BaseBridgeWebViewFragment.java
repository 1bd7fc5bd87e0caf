/*
 * Hosts one web page in a bridge-enabled WebView, with a configurable title bar, an error page, a
 * pull-to-refresh layout and native ad views that the page positions. Arguments are read in
 * onCreate, and the views, bridge handler and WebView are built in onCreateView; onViewCreated
 * then loads the remote URL or, if the WebView already shows it, only asks the page to
 * re-initialise. Lifecycle and visibility changes are forwarded to the page as named JavaScript
 * calls through callJsMethod, and the page calls back in through registered handlers and
 * JavaScript interfaces. The shared lastLoadTime field throttles the re-initialise call, and the
 * shared handler carries delayed ad animations until the WebView is destroyed.
 */
package com.veltetor.jsbridge;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.adhome.AdAnimations;
import com.veltetor.adhome.AdViewLoader;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.FlagHolder;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.jsbridge.bean.BaseBridgeRequestBean;
import com.veltetor.jsbridge.bean.TitleBarStyleBean;
import com.veltetor.jump.JumpBean;
import com.veltetor.module.novel.NovelJsCallback;
import com.veltetor.share.ShareBean;
import com.veltetor.share.ShareManager;
import com.veltetor.starunion.download.widget.StarTitleBar;
import com.veltetor.usercenter.ICustomUserChangeCallBack;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.DeviceUtils;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.view.ErrorPageView;
import com.veltetor.view.TwoBallHeader;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.webview_checkmode.BrowserBridgeWebView;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.widget2345.ui.refreshlayout.UIRefreshLayout;

import org.json.JSONException;

/**
 * Works as both the fragment and the bridge presenter, so the bridge client built in
 * configureWebSettings reports page start, progress, titles, finish and errors back into this
 * class.
 */
public class BaseBridgeWebViewFragment extends BaseFragment implements BaseJsBridgePresenter {

    private static final String TAG = BaseBridgeWebViewFragment.class.getSimpleName();

    /**
     * Pull-to-refresh is switched off in setupRefreshLayout, so its listener only runs if a
     * subclass or caller turns refreshing back on; onProcessChange(int) and refreshPage end any
     * refresh that is running.
     */
    protected UIRefreshLayout refreshLayout;
    protected TwoBallHeader refreshHeader;
    protected FrameLayout webViewContainer;
    protected FrameLayout errorPageContainer;
    protected View rootView;
    /**
     * Created in initWebView and set to null by destroyWebView; the JavaScript call paths check
     * for null so calls made after destruction are ignored.
     */
    protected BrowserBridgeWebView webView;
    protected RelativeLayout titleLayout;
    protected ImageView titleBackView;
    protected ImageView titleCloseView;
    protected ImageView titleCloseRightView;
    protected TextView titleText;
    protected StarTitleBar progressTitleBar;
    /**
     * Must be created before initWebView, because configureWebSettings passes it to
     * CommonJsInterface and createCommonBridgeHandler reads it through getBridgeHandler.
     */
    protected BaseBridgeHandler bridgeHandler;
    /**
     * Read from the arguments in initData; bindViews checks it for the status bar flag, and
     * handlePageLoaded, retryLoad and refreshPage load it.
     */
    protected String remoteUrl;
    protected CommonJsInterface jsInterface;
    protected LinearLayout adContainer;
    protected RelativeLayout adSubContainer;
    protected View statusBarStub;
    protected ImageView adCloseView;

    /**
     * Time in milliseconds of the last load, reload or init-page call; sendInitPage skips its call
     * while less than REFRESH_INTERVAL_MS has passed since then.
     */
    private long lastLoadTime = 0;
    /**
     * Created in the constructor and shared by the delayed ad fade-in; destroyWebView clears its
     * queue and sets it to null, and onAdScroll checks for null first.
     */
    protected Handler handler;
    private static final long REFRESH_INTERVAL_MS = 500;
    private ErrorPageView errorPageView;
    /**
     * Load progress at or above which onProcessChange(int) treats the page as loaded enough to end
     * the refresh animation.
     */
    private static final int PROGRESS_COMPLETE = 80;

    /**
     * Argument keys written by newInstanceWithTitleBar and read back by initData.
     */
    public static final String REMOTE_URL_KEY = "remote_url";
    public static final String PAGE_TYPE_KEY = "pageType";
    public static final String TITLE_BAR_STYLE_KEY = "titleBarStyle";

    private ShareManager shareHelper;

    private BaseJsBridgeClient jsBridgeClient;
    /**
     * Only the value 1 shows the progress title bar in bindViews; newInstance and initData
     * otherwise default it to 0.
     */
    private int pageType = 0;

    public BaseBridgeWebViewFragment() {
        // Handler() binds to the looper of the creating thread, so this fragment must be
        // constructed on a thread with a looper, normally the main thread, for the delayed ad
        // runnables to run there.
        handler = new Handler();
    }

    /**
     * Set by setJumpBean; its extraData feeds getExtraData and getPageFrom, and its target checks
     * drive reportNovelPage.
     */
    private JumpBean jumpBean = null;
    private TitleBarStyleBean titleBarStyle = null;
    /** The page-time event counted while the page shows; none when empty. */
    private String pageEventId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which depends on it: bindViews reads remoteUrl and pageType,
        // and applyInitialTitleBar reads titleBarStyle.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Views are bound before the WebView is built, because initWebView adds the WebView to
        // webViewContainer and then styles titleLayout.
        bindViews();
        bridgeHandler = createBridgeHandler();
        initWebView();
        StatusBarUtils.setViewHeightToStatusBar(statusBarStub);
        // The night-mode listener registered here is removed in onDestroy, while the user callback
        // registered below is removed in onDestroyView.
        BrowserSettings.getInstance().registerNightModeListener(nightModeListener);
        // Hook for subclasses that runs after the WebView, refresh layout and title bar are ready,
        // but before the user-change callback is registered.
        onViewSetup();
        UserCenterManager.getInstance().registerCallback(userChangeCallBack);
        return rootView;
    }

    protected void onViewSetup() {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Runs after the view exists, so either the initial load or the init-page call reaches
            // a WebView that is already in the layout; any exception is only printed, so the view
            // is still shown.
            handlePageLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageStart(String url) {
        LogUtil.d(TAG, getClass().getSimpleName() + " onPageStart");
        // Each page start clears the title text and lets UrlUtils decide whether the title bar
        // shows, which can override the visibility chosen earlier by setTitleBarStyle.
        if (!TextUtils.isEmpty(url) && url.startsWith("")) {
            titleText.setText("");
            if (UrlUtils.shouldHideTitleBar(url)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProcessChange(int process, int scrollY) {
        if (!ActivityUtils.isAlive(getActivity())) {
            return;
        }

        // The second argument acts as a stage code here: 1 clears the page visibility listener
        // held by the JavaScript interface, and 2 injects the task and common scripts for
        // remoteUrl; both values are still passed to the progress title bar.
        if (scrollY == 1) {
            if (jsInterface != null) {
                jsInterface.cleanH5PageVisibilityChangeListener();
            }
        } else if (scrollY == 2) {
            TaskScriptInjector.injectTaskScript(getActivity(), webView, remoteUrl);
            TaskScriptInjector.injectCommonScript(webView, remoteUrl);
        }

        if (progressTitleBar != null) {
            progressTitleBar.updateProgress(process, scrollY);
        }
    }

    @Override
    public void onReceiveTitle(String title, String url) {
        LogUtil.d(TAG, getClass().getSimpleName() + " onReceiveTitle: title is " + title + ", url is " + url);
        if (isFragmentUnavailable()) {
            return;
        }
    }

    @Override
    public void onProcessChange(int process) {
        LogUtil.d(TAG, getClass().getSimpleName() + " process is " + process);
        // For example, a progress of 79 leaves a running refresh alone, while 80 and above end it.
        if (process >= PROGRESS_COMPLETE) {
            finishRefreshing();
        }
    }

    @Override
    public void onPageFinished() {
        LogUtil.d(TAG, getClass().getSimpleName() + " onPageFinished");
        // The error page is hidden only when the bridge client recorded no error for this load, so
        // a failed load keeps the page that onShowErrorPage added.
        if (jsBridgeClient != null) {
            if (!jsBridgeClient.isErrorOccurred()) {
                onHideErrorPage();
            }
        }
    }

    @Override
    public void onShowErrorPage(int errorCode) {
        LogUtil.d(TAG, getClass().getSimpleName() + " onShowErrorPage : errorCode is " + errorCode);
        // When the view is already attached to a container it is only switched back to its blank
        // state; otherwise it is built once, styled, wired and attached below.
        if (this.errorPageView != null && errorPageView.getParent() != null) {
            errorPageView.showBlankView(true);
        } else {
            if (errorPageView == null) {
                errorPageView = new ErrorPageView(getContext());
            }
            // The status bar stub is recoloured to match the error view for the current night
            // mode.
            StatusBarUtils.setBackgroundColorRes(statusBarStub, R.color.B010, nightMode);
            StatusBarUtils.applyStatusBarFont(getActivity(), true);
            errorPageView.setVisibility(View.VISIBLE);
            errorPageView.showBlankView(true);
            errorPageView.setCallback(new ErrorPageView.ErrorPageCallback() {
                @Override
                public void onRefresh() {
                    // Taps less than 400 ms apart are ignored, so repeated taps do not start
                    // overlapping loads.
                    if (ActivityUtils.isFastClick(400)) {
                        return;
                    }
                    loadInitialPage();
                    reportNovelPage();
                }
            });
            if (errorPageContainer != null) {
                // Attaching here is what the next call checks through getParent, and
                // onHideErrorPage detaches it again, so at most one copy is ever in the container.
                errorPageContainer.addView(errorPageView);
                errorPageContainer.setVisibility(View.VISIBLE);
                if (webViewContainer != null) {
                    // The WebView container stays hidden until onHideErrorPage shows it again.
                    webViewContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onHideErrorPage() {
        LogUtil.d(TAG, getClass().getSimpleName() + " onHideErrorPage");
        if (this.errorPageContainer != null) {
            // The ErrorPageView instance is kept after removal and reused the next time
            // onShowErrorPage runs.
            if (errorPageView != null && errorPageView.getParent() != null) {
                errorPageView.showBlankView(false);
                errorPageView.setVisibility(View.GONE);
                errorPageContainer.removeView(errorPageView);
            }
            errorPageContainer.setVisibility(View.GONE);
            if (webViewContainer != null) {
                webViewContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-time statistics are recorded only when setPageEventId supplied a non-empty id;
        // onPause closes the same id.
        if (!TextUtils.isEmpty(pageEventId)) StatisticsReporter.onPageStart(getContext(), pageEventId);
        handleVisible();
        if (jsInterface != null) {
            // The page hears that it is visible only after handleVisible has resumed the WebView
            // and possibly re-initialised the page.
            jsInterface.notifyH5PageVisibilityChange(webView, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageEventId)) StatisticsReporter.onPageEnd(getContext(), pageEventId);
        // The page is told it is hidden before handleInvisible pauses the WebView, so the message
        // is sent while scripts can still run.
        if (jsInterface != null) {
            jsInterface.notifyH5PageVisibilityChange(webView, false);
        }
        handleInvisible();
    }

    @Override
    public void onDestroy() {
        try {
            // Any failure during teardown is printed and swallowed, so super.onDestroy always
            // runs.
            destroyWebView();
            BrowserSettings.getInstance().unregisterNightModeListener(nightModeListener);
            onWebViewReleased();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; the callbacks check ActivityUtils.isAlive
        // and stop if the fragment no longer passes it.
        UserCenterManager.getInstance().unregisterCallback(userChangeCallBack);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment without a lifecycle change is routed through the same
        // visibility messages as resume and pause.
        onVisibilityToggled(!hidden);
    }

    /**
     * Hook for subclasses, called in onDestroy after the WebView has been destroyed and the
     * night-mode listener removed.
     */
    protected void onWebViewReleased() {

    }

    /**
     * Wraps the common handler from createCommonBridgeHandler; configureWebSettings registers the
     * result under the jsCallJavaAllInOne name.
     */
    protected CommonBridgeHandler createJsHandler() {
        return new CommonBridgeHandler(createCommonBridgeHandler());
    }

    private void initWebView() {
        // Settings are applied before the view is attached, and configureWebSettings returns early
        // if createWebView gave null.
        webView = createWebView();
        configureWebSettings();
        // A WebView returned by an overriding createWebView may still sit in another parent, and
        // Android's addView throws IllegalStateException for a view that already has a parent, so
        // it is detached first.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        webViewContainer.addView(webView);

        setupRefreshLayout();

        // Runs last because setTitleBarStyle needs the title views that bindViews looked up.
        applyInitialTitleBar();

    }

    protected BaseBridgeHandler getBridgeHandler() {
        return bridgeHandler;
    }

    protected BrowserBridgeWebView createWebView() {
        // Built on the application context rather than the activity, so the WebView itself does
        // not hold the hosting activity.
        return new BrowserBridgeWebView(CompatBrowser.getApplication());
    }

    protected BaseBridgeHandler createBridgeHandler() {
        return new FragmentBridgeHandler(this);
    }

    protected int getLayoutResId() {
        return R.layout.fragment_base_bridge_web_view;
    }

    private void initData() {
        // Missing arguments leave the defaults: an empty URL, page type 0 and no title bar style.
        if (getArguments() != null) {
            try {
                remoteUrl = getArguments().getString(REMOTE_URL_KEY, "");
                pageType = getArguments().getInt(PAGE_TYPE_KEY, 0);
                titleBarStyle = getArguments().getParcelable(TITLE_BAR_STYLE_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void configureWebSettings() {
        // Returns early without registering any bridge handler or interface when the WebView or
        // its settings are missing.
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        if (settings == null) return;

        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("");
        // A fixed 100 percent text zoom keeps page layout independent of the system font size
        // setting.
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure sub-resources, which newer
            // Android versions would otherwise block by default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBlockNetworkImage(false);

        // The app marker with the version name is appended at most once; the result is written
        // back only when the string had no version field yet, after AppHelper has added the app
        // info.
        String userAgent = settings.getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            if (!userAgent.contains("Mb2345Browser/")) {
                userAgent += "&Mb2345Browser/" + AppInfoUtils.getVersionName(CompatBrowser.getApplication());
            }
            if (!userAgent.contains("&version=")) {
                userAgent = AppHelper.appendAppInfo(userAgent);
                settings.setUserAgentString(userAgent);
            }
        }

        // Failures from the cookie manager, including a missing native library, are printed so the
        // rest of the setup still runs.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        } catch (RuntimeException err) {
            err.printStackTrace();
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
        }

        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        webView.setClickable(true);
        webView.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Unregistering first leaves the name bound only to the handler created here.
        webView.unregisterHandler("jsCallJavaAllInOne");
        webView.registerHandler("jsCallJavaAllInOne", createJsHandler());

        // The same interface instance is kept in jsInterface, which the lifecycle and back
        // handling later query.
        jsInterface = new CommonJsInterface(bridgeHandler, webView, getActivity());
        webView.addJavascriptInterface(new NovelJsCallback(getActivity()), "NovelCallback2345");
        webView.addJavascriptInterface(jsInterface, "browserCallNative");

        // The bridge client receives this fragment as its presenter, which is how the page
        // callbacks above get their events.
        jsBridgeClient = new BaseJsBridgeClient(this, getActivity());
        jsBridgeClient.setWebView(webView);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // Download only starts if the permission is granted; a refusal does nothing.
                CommonPermissionSdkHelper.requestDownloadPermission(getActivity(), new CommonPermissionSdkHelper.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        DownloadHelpers.downloadFile(getActivity(), url, contentLength, contentDisposition, mimetype);
                    }

                    @Override
                    public void onPermissionFail() {
                    }
                });

                if (webView != null) {
                    // This runs right after the permission request, without waiting for its
                    // result, so the WebView steps back from the navigation that produced the
                    // download.
                    webView.goBack();
                }
            }
        });
        webView.setPageSlideTouchListener(new BrowserWebView.OnPageSlideTouchListener() {
            @Override
            public void onWebPageTouchStart(boolean webViewCanGoBack, MotionEvent ev) {
                // At the start of a touch the parent may intercept again, and a cancelled gesture
                // makes it stop intercepting.
                webView.getParent().requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onWebPageTouchMove(MotionEvent ev) {

            }

            @Override
            public void onWebPageTouchOver(MotionEvent ev) {

            }

            @Override
            public void onWebPageTouchCancel() {
                webView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    protected void bindViews() {
        statusBarStub = rootView.findViewById(R.id.immersion_bar_stub);
        adContainer = rootView.findViewById(R.id.rel_xb_ad_container);
        adSubContainer = rootView.findViewById(R.id.rel_xb_ad_sub_container);
        adCloseView = rootView.findViewById(R.id.iv_xb_ad_close_view);
        // Closing the ad sets the shared FlagHolder value, which showAdView in mode 1 and
        // onAdScroll check before showing or moving the floating ad.
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remember that the user closed the ad
                FlagHolder.setValue(true);
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }

            }
        });
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        webViewContainer = rootView.findViewById(R.id.webview_container);
        errorPageContainer = rootView.findViewById(R.id.live_error_page);
        titleLayout = rootView.findViewById(R.id.title_layout);
        // On API 21 and above the title bar is pushed below the status bar; the WebView container
        // gets the same padding only when the URL asks for it with showStatusBar=true.
        if (Build.VERSION.SDK_INT >= 21) {
            titleLayout.setPadding(0, DeviceUtils.getStatusBarHeight(CompatBrowser.getApplication()), 0, 0);
            if (remoteUrl.contains("showStatusBar=true")) {
                webViewContainer.setPadding(0, DeviceUtils.getStatusBarHeight(CompatBrowser.getApplication()), 0, 0);
            }
        }
        titleBackView = rootView.findViewById(R.id.iv_title_back);
        titleCloseView = rootView.findViewById(R.id.iv_title_close);
        titleCloseRightView = rootView.findViewById(R.id.iv_title_close_right);
        titleText = rootView.findViewById(R.id.tv_title);
        progressTitleBar = rootView.findViewById(R.id.webview_process);
        // The progress title bar is shown only for page type 1; other types hide it.
        if (pageType == 1) {
            progressTitleBar.setVisibility(View.VISIBLE);
        } else {
            progressTitleBar.setVisibility(View.GONE);
        }

    }

    private void setupRefreshLayout() {
        // Refresh, load-more and content translation are all disabled, so the header is set up but
        // stays inactive unless a caller enables it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnabled(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        if (getActivity() != null) {
            refreshHeader = new TwoBallHeader(getActivity());
            refreshLayout.setRefreshHeader(refreshHeader);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the load time means the next sendInitPage is not throttled by a recent
                // load.
                lastLoadTime = 0;
                refreshPage();
            }
        });
    }

    private void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            // After resuming, the WebView steps back one page when the current URL passes this
            // prefix check, an account with credentials is present and history exists.
            if (webView.getUrl() != null && webView.getUrl().startsWith("")) {
                if (AccountManager.getInstance().hasCredentials()) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        }
    }

    protected void loadInitialPage() {
        // With no URL, a statistics event is reported and the error page shown with code -1
        // instead of loading.
        if (!TextUtils.isEmpty(this.remoteUrl)) {
            loadUrl(remoteUrl);
        } else {
            StatisticsReporter2.report(new String[]{});
            onShowErrorPage(-1);
        }
    }

    private void reloadWebView() {
        if (webView == null) return;
        webView.reload();
        // Stamping the time means a visibility change within the next 500 ms does not also send
        // jsx_initPage.
        lastLoadTime = System.currentTimeMillis();
    }

    protected void loadUrl(String url) {
        // Empty URLs and a destroyed WebView are ignored, and lastLoadTime is then left unchanged.
        if (webView != null && !TextUtils.isEmpty(url)) {
            LogUtil.i(TAG, "$$$>>> webUrlLoad: " + url);
            webView.loadUrl(url);
            lastLoadTime = System.currentTimeMillis();
        }
    }

    protected void retryLoad() {
        // Only with the error page on screen does a retry load the remote URL, and it needs a URL
        // and a network connection; otherwise the current page is simply reloaded.
        if (errorPageContainer.isShown()) {
            if (TextUtils.isEmpty(remoteUrl) || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                return;
            }
            loadUrl(remoteUrl);
            onHideErrorPage();
        } else {
            reloadWebView();
        }
    }

    protected void refreshPage() {
        // From the error page a refresh reloads the remote URL and leaves the error page for
        // onPageFinished to hide once the load succeeds.
        if (errorPageContainer.isShown()) {
            if (TextUtils.isEmpty(remoteUrl) || !NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                finishRefreshing();
                return;
            }
            loadUrl(remoteUrl);
        } else {
            if (NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication())) {
                // On a normal page a refresh asks the page to re-initialise itself when online,
                // and the refresh animation ends at once either way.
                sendInitPage();
            }
            finishRefreshing();
        }
    }

    private void finishRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * provide different style of background color
     */
    public void setRefreshBackgroundColor(int color) {
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(color);
        }
    }

    public void setHeaderColor(int color) {
        if (refreshHeader != null) {
            refreshHeader.setColor(color);
        }
    }

    protected void sendInitPage() {
        // Example: after a load at t=1000 ms, a call at 1300 ms is skipped, since 300 is not above
        // 500, while one at 1600 ms sends jsx_initPage and restamps the time; Math.abs still lets
        // a call through after the system clock moves backwards by more than 500 ms.
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) > REFRESH_INTERVAL_MS) {
            callJsMethod("jsx_initPage", null);
            lastLoadTime = System.currentTimeMillis();
        }
    }

    public boolean isWebViewVisible() {
        if (webView != null) {
            // getGlobalVisibleRect is true when any part of the WebView is currently visible on
            // screen.
            return webView.getGlobalVisibleRect(new Rect());
        }
        return false;
    }

    protected void handleInvisible() {
        // The hidden message and pause happen only while the WebView still shows on screen.
        if (isWebViewVisible()) {
            sendVisibilityEvent(0);
            pauseWebView();
        }
    }

    protected void handleVisible() {
        // Uses the fragment's own visibility for the message and init call, but resumes the
        // WebView regardless.
        if (isVisible()) {
            sendVisibilityEvent(1);
            sendInitPage();
        }
        resumeWebView();
    }

    protected void sendVisibilityEvent(int visibility) {
        LogUtil.d(TAG, getClass().getSimpleName() + " Notify H5 exposure, page : " + (visibility == 1 ? "" : ""));
        JSONObject param = new JSONObject();
        // The page receives 1 for visible and 0 for hidden under the jsx_onVisibilityChanged
        // method.
        param.put("visibility", visibility);
        callJsMethod("jsx_onVisibilityChanged", param);
    }

    @Override
    protected void onBackPressed() {
        // Dismissing the share dialog does not return, so the base back handling at the end still
        // runs afterwards.
        if (shareHelper != null && shareHelper.isShareDialogShowing()) {
            shareHelper.dismissShareDialog();
        } else if (webView != null) {
            // Order of precedence: the JavaScript interface's own interception, then the page's
            // back handler when the bridge handler reports it visible, then WebView history, then
            // the base class.
            if (jsInterface != null && jsInterface.needInterceptBack()) {
                jsInterface.goInterceptBack();
                return;
            }

            BaseBridgeHandler handler = bridgeHandler;
            if (handler != null && handler.getVisible()) {
                JSONObject param = new JSONObject();
                // Type 1 is the value sent with jsx_backHandle here, in onBackKey and in
                // onHostBack.
                param.put("type", 1);
                callJsMethod("jsx_backHandle", param);
                return;
            } else if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    protected boolean shouldInterceptBackHook() {
        return false;
    }

    protected void onVisibilityToggled(boolean visible) {
        // Acts only while the WebView has a visible area on screen; showing re-initialises and
        // resumes, hiding pauses.
        if (isWebViewVisible()) {
            if (visible) {
                sendVisibilityEvent(1);
                sendInitPage();
                resumeWebView();
            } else {
                sendVisibilityEvent(0);
                pauseWebView();
            }
        }
    }

    protected void destroyWebView() {
        if (webView != null) {
            // Child views, memory and the in-memory cache are released before destroy;
            // clearCache(false) leaves cached files on disk.
            webView.removeAllViews();
            webView.freeMemory();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
        if (handler != null) {
            // Clearing the queue drops any pending ad fade-in, and the null handler stops
            // onAdScroll from posting new ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    protected void callJsMethod(String method, Object data) {
        if (webView == null) return;
        // The method name is sent both as the handler name and inside the request bean with the
        // data; the page's reply is only logged.
        BaseBridgeRequestBean request = new BaseBridgeRequestBean();
        request.method = method;
        request.data = data;

        String requestString = JSON.toJSONString(request);
        LogUtil.d(TAG, getClass().getSimpleName() + " callJsMethod, method: " + method);
        webView.callHandler(method, requestString, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                LogUtil.d(TAG, BaseBridgeWebViewFragment.class.getSimpleName() + " callHandler: " + responseData);
            }
        });
    }

    private boolean isFragmentUnavailable() {
        // True when either the fragment or its activity fails ActivityUtils.isAlive.
        return !ActivityUtils.isAlive(this) ||
                !ActivityUtils.isAlive(getActivity());
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {
        // Only the back key is handled, and only while the bridge handler reports visible;
        // returning true tells the caller the key was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseBridgeHandler handler = bridgeHandler;
            if (handler != null && handler.getVisible()) {
                JSONObject param = new JSONObject();
                param.put("type", 1);
                callJsMethod("jsx_backHandle", param);
                return true;
            }
        }
        return false;
    }

    private void applyInitialTitleBar() {
        setTitleBarStyle(titleBarStyle);
    }

    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back icon follows the same chain as the system back button, while both close
            // icons finish the whole activity.
            if (view.getId() == R.id.iv_title_back) {
                onBackPressed();
            } else if (view.getId() == R.id.iv_title_close || view.getId() == R.id.iv_title_close_right) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    private BrowserSettings.OnNightModeSwtichListener nightModeListener = new BrowserSettings.OnNightModeSwtichListener() {


        @Override
        public void onSwitchNightMode(boolean isNight) {
            // The base class night-mode state is updated before subclasses are told through the
            // hook.
            setNightMode(isNight);
            onNightModeChanged(isNight);
        }
    };

    protected void onNightModeChanged(boolean isNight) {

    }

    public boolean shouldInterceptBack() {
        // Steps back through WebView history when possible and reports whether it did.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private ICustomUserChangeCallBack userChangeCallBack = new ICustomUserChangeCallBack() {
        @Override
        public void onPasswordChanged() {

        }

        @Override
        public void onPhoneChanged(String number) {

        }

        @Override
        public void onNicknameChanged(String nick) {

            // Fields are only sent while the fragment passes ActivityUtils.isAlive; the new
            // nickname is included only when the account has credentials.
            if (!ActivityUtils.isAlive(BaseBridgeWebViewFragment.this)) {
                return;
            }

            JSONObject param = new JSONObject();
            AccountManager accountManager = AccountManager.getInstance();
            if (accountManager != null) {
                param.put("loginState", accountManager.getLoginStatus());
                if (accountManager.hasCredentials()) {
                    param.put("nickname", nick);
                }
            }
            callJsMethod("jsx_onLoginChanged", param);
        }

        @Override
        public void onAvatarChanged(String imageLocalPath) {
            // Same as the nickname case, but the new avatar path is sent under avatar when
            // credentials exist.
            if (!ActivityUtils.isAlive(BaseBridgeWebViewFragment.this)) {
                return;
            }
            JSONObject param = new JSONObject();
            AccountManager accountManager = AccountManager.getInstance();
            if (accountManager != null) {
                param.put("loginState", accountManager.getLoginStatus());
                if (accountManager.hasCredentials()) {
                    param.put("avatar", imageLocalPath);
                }
            }
            callJsMethod("jsx_onLoginChanged", param);

        }

        @Override
        public void onEmailChanged(String number) {

        }
    };

    public static BaseBridgeWebViewFragment newInstance(String url, int pageType) {
        // Delegates with no title bar style, so the title bar stays hidden until setTitleBarStyle
        // is called with one.
        return newInstanceWithTitleBar(url, null, pageType);
    }

    public static BaseBridgeWebViewFragment newInstanceWithTitleBar(String url, TitleBarStyleBean titleBarStyle, int pageType) {
        Bundle bundle = new Bundle();
        // An empty URL is not stored, so initData falls back to an empty string; pageType is
        // always stored.
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(REMOTE_URL_KEY, url);
        }
        if (titleBarStyle != null) {
            bundle.putParcelable(TITLE_BAR_STYLE_KEY, titleBarStyle);
        }
        bundle.putInt(PAGE_TYPE_KEY, pageType);

        BaseBridgeWebViewFragment fragment = new BaseBridgeWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showShare(ShareBean shareData) {
        // The share manager is created on first use and kept, so onBackPressed can later close its
        // dialog.
        if (shareHelper == null) {
            shareHelper = new ShareManager();
        }
        shareHelper.share(getActivity(), shareData);
    }

    public void setPageEventId(String pageEventId) {
        this.pageEventId = pageEventId;
    }

    public void setJumpBean(JumpBean jumpBean) {
        this.jumpBean = jumpBean;
    }

    public String getExtraData() {
        // Returns an empty string when no jump bean or no extra data was set.
        if (jumpBean != null && !TextUtils.isEmpty(jumpBean.extraData)) {
            return jumpBean.extraData;
        }
        return "";
    }

    protected void notifyLoginChanged() {
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        JSONObject param = new JSONObject();
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager != null) {
            param.put("loginState", accountManager.getLoginStatus());
            // Pass id and cookie are sent only when the account has credentials; otherwise the
            // page receives just the login state.
            if (accountManager.hasCredentials()) {
                param.put("passId", accountManager.getPassid());
                param.put("cookie", accountManager.getCookie());
            }
        }
        callJsMethod("jsx_onLoginChanged", param);
    }

    protected ICommonBridgeHandler createCommonBridgeHandler() {
        // Depends on the bridge handler already existing, which onCreateView guarantees by
        // creating it before initWebView.
        return new CommonBridgeHandlerImpl(getBridgeHandler(), getActivity());
    }

    public int getPageFrom() {
        try {

            if (jumpBean != null && !TextUtils.isEmpty(jumpBean.extraData)) {
                // Example: extra data {"pageFrom":3} returns 3; invalid JSON, or a missing key
                // whose null Integer fails to unbox, falls into the catch and returns 0.
                JSONObject jb = JSON.parseObject(jumpBean.extraData);
                return jb.getInteger("pageFrom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getPageType() {
        return pageType;
    }

    public void setTitleBarStyle(TitleBarStyleBean titleBarStyle) {
        // Does nothing before bindViews has found the title layout.
        if (titleLayout == null) {
            return;
        }
        if (titleBarStyle != null && titleBarStyle.hasTitleBar) {
            titleLayout.setVisibility(View.VISIBLE);
            // A null title is replaced by an empty string in the passed bean itself before being
            // shown.
            if (titleBarStyle.title == null) {
                titleBarStyle.title = "";
            }
            titleText.setText(titleBarStyle.title);
            // backStyle 1 shows the back icon; closeStyle 1 shows the left close icon, 2 the right
            // one, and any other value neither.
            if (titleBarStyle.backStyle == 1) {
                titleBackView.setVisibility(View.VISIBLE);
            } else {
                titleBackView.setVisibility(View.GONE);
            }
            if (titleBarStyle.closeStyle == 1) {
                titleCloseView.setVisibility(View.VISIBLE);
                titleCloseRightView.setVisibility(View.GONE);
            } else if (titleBarStyle.closeStyle == 2) {
                titleCloseView.setVisibility(View.GONE);
                titleCloseRightView.setVisibility(View.VISIBLE);
            } else {
                titleCloseView.setVisibility(View.GONE);
                titleCloseRightView.setVisibility(View.GONE);
            }
            titleBackView.setOnClickListener(titleBarClickListener);
            titleCloseView.setOnClickListener(titleBarClickListener);
            titleCloseRightView.setOnClickListener(titleBarClickListener);
        } else {
            // A null style or one without a title bar hides the bar and detaches the click
            // listeners.
            titleLayout.setVisibility(View.GONE);
            titleBackView.setOnClickListener(null);
            titleCloseView.setOnClickListener(null);
            titleCloseRightView.setOnClickListener(null);
        }
    }

    protected void reportNovelPage() {
        // Reports only when the jump bean targets the novel home, details or search page.
        if (jumpBean != null && (jumpBean.toNovelHomePage() || jumpBean.toNovelDetailsPage() || jumpBean.toNovelSearchPage())) {
            StatisticsReporter2.report(new String[]{});
        }
    }

    protected void handlePageLoaded() {
        if (webView == null) {
            return;
        }
        String currentUrl = webView.getUrl();
        LogUtil.i(TAG, "onPageLoad,  url = " + currentUrl + ", mRemoteUrl = " + remoteUrl);
        // If the WebView already shows the remote URL, the page is only asked to re-initialise,
        // subject to the 500 ms throttle; any other URL, including none, triggers a full load.
        if (TextUtils.equals(remoteUrl, currentUrl)) {
            LogUtil.d(TAG, getClass().getSimpleName() + " Global webview has loaded before");
            sendInitPage();
        } else {
            loadInitialPage();
        }
    }

    public void showAdView(String json) {
        if (getActivity() == null) {
            return;
        }
        try {
            // Missing keys or malformed JSON throw JSONException, which is printed and leaves the
            // ad views unchanged.
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            org.json.JSONObject adData = jsonObject.getJSONObject("adData");
            if (adData == null) {
                return;
            }
            int adType = adData.getInt("adType");
            String contentUrl = adData.getString("");
            int adSwitchInterval = adData.getInt("adSwitchInterval");
            org.json.JSONObject adViewInfo = jsonObject.getJSONObject("adViewInfo");
            if (adViewInfo == null) {
                return;
            }
            String viewID = adViewInfo.getString("viewId");
            int left = adViewInfo.getInt("left");
            int top = adViewInfo.getInt("top");
            int width = adViewInfo.getInt("width");
            int height = adViewInfo.getInt("height");
            int mode = jsonObject.getInt("mode");
            // Mode 1 uses the floating container from the layout and is skipped once the user has
            // closed it; any other mode adds a new layout inside the WebView, tagged with the view
            // id.
            if (mode == 1) {
                boolean closeFlag = FlagHolder.getValue();
                if (closeFlag) {
                    return;
                }
                adContainer.setVisibility(View.VISIBLE);
                // Sizes and positions arrive in dp and are converted to pixels; for example, at a
                // density of 2.0 a left of 16 becomes an x of 32 px.
                adSubContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(width), DensityUtil.dp2px(height)));
                adContainer.setX(DensityUtil.dp2px(left));
                adContainer.setY(DensityUtil.dp2px(top));
                // Ad type 1 shows a single image, while other types show images rotating at
                // adSwitchInterval, with the close view passed only in mode 1.
                if (adType == 1) {
                    AdViewLoader.showImage(getActivity(), adSubContainer, contentUrl);
                } else {
                    AdViewLoader.showImage(getActivity(), adSubContainer, adCloseView, contentUrl, adSwitchInterval);
                }

            } else {
                RelativeLayout layout = new RelativeLayout(getActivity());
                layout.setTag(viewID);
                if (webView != null) {
                    webView.addChildView(viewID, layout, left, top, width, height);
                }
                if (adType == 1) {
                    AdViewLoader.showImage(getActivity(), layout, contentUrl);
                } else {
                    AdViewLoader.showImage(getActivity(), layout, null, contentUrl, adSwitchInterval);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onAdScroll(String json) {
        if (getActivity() == null) {
            return;
        }
        boolean closeFlag = FlagHolder.getValue();
        if (closeFlag) {
            return;
        }
        // Scroll events move only a visible floating ad that the user has not closed.
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                int scrollState = jsonObject.getInt("scrollState");
                int offset = jsonObject.getInt("offset");
                int left = jsonObject.getInt("left");
                if (scrollState == 1) {
                    if (handler != null) {
                        // A new scroll cancels every pending callback on the shared handler,
                        // including an earlier fade-in, before fading out.
                        handler.removeCallbacksAndMessages(null);
                        LogUtil.d("mLinXbAdContainerView", "mLinXbAdContainerView.getAlpha() = " + adContainer.getAlpha());
                        // Only a fully opaque container fades out, so repeated scroll events
                        // during the animation do not restart it; for example, left 300 and offset
                        // 120 move it from 300 to 180.
                        if (adContainer.getAlpha() > 0.99f) {
                            AdAnimations.fadeOutAndShift(adContainer, left, left - offset);
                        }

                    }
                } else {
                    if (handler != null) {
                        // When scrolling stops, the ad fades back from left minus offset to left
                        // after 2000 ms, unless a later scroll event cancels it first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!ActivityUtils.isAlive(getActivity())) {
                                    return;
                                }
                                if (adContainer == null) {
                                    return;
                                }
                                AdAnimations.fadeInAndShift(adContainer, left - offset, left);
                            }
                        }, 2000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void resetAdState() {
        if (webView != null) {
            // Removes the ad layouts added inside the WebView and hides the floating container
            // without touching the close flag.
            webView.removeAllChildViews();
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void updateViewVisibility(String json) {
        if (getActivity() == null) {
            return;
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            String viewId = jsonObject.getString("viewId");
            int visible = jsonObject.getInt("visible");
            if (webView != null) {
                // A visible value of 1 shows the child with that id, and any other value hides it
                // with GONE.
                webView.setChildVisibility(viewId, visible == 1 ? View.VISIBLE : View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onHostBack() {
        // Runs only while the fragment is alive and visible; the page gets jsx_backHandle when the
        // bridge handler reports visible, otherwise the handler closes the window.
        if (!ActivityUtils.isAlive(this) || !isVisible()) {
            return;
        }
        if (bridgeHandler != null) {
            if (bridgeHandler.getVisible()) {
                JSONObject param = new JSONObject();
                param.put("type", 1);
                callJsMethod("jsx_backHandle", param);
            } else {
                bridgeHandler.closeWindow();
            }
        }
    }
}
