/*
 * Hosts an H5 page in a bridge-enabled WebView inside a fragment. The page gets an optional title
 * bar, a load-progress bar, an error page, and a pull-to-refresh that page scripts can switch on.
 * Arguments packed by newInstance are read in onCreate, onCreateView binds the views and builds
 * the WebView through initView, and onViewCreated loads the URL through H5BridgeWebViewHandler,
 * which reports progress, titles and errors back through the IH5LiveTaskView callbacks. Downloads
 * started by the page pass a permission request and then startDownload, which registers with
 * DownloadManager so onDownloadChange can push progress for pendingDownloadUrl back into the page
 * with callJs. Login events from the bus refresh the page, and a resume that follows a pause calls
 * the page's initPage function.
 */
package com.veltetor.gamepark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.StorageUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.download.ui.DownloadFileUtils;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.downloadprovider.downloads.DownloadInfo;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.jsbridge.BaseBridgeHandler;
import com.veltetor.js.OperaStub;
import com.veltetor.starunion.download.widget.StarTitleBar;
import com.veltetor.starunion.livetask.IH5LiveTaskView;
import com.veltetor.starunion.utils.CommonInterfaceBridge;
import com.veltetor.utils.DeeplinkHelper;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.utils.eventmodel.LoginEvent;
import com.veltetor.view.ErrorPageView;
import com.veltetor.view.TwoBallHeader;
import com.veltetor.webview_checkmode.BrowserBridgeWebView;
import com.veltetor.webview_checkmode.WebViewConfigurer;
import com.veltetor.widget.CustomToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.widget2345.ui.refreshlayout.UIRefreshLayout;

/**
 * Acts as the view side for H5BridgeWebViewHandler, as the click listener for the three back
 * buttons, and as a download listener that startDownload registers for each URL.
 */
public class BridgeWebViewFragment extends BaseFragment
        implements IH5LiveTaskView, View.OnClickListener, DownloadManager.OnDownloadChangeListener {
    private static final String TAG = "BridgeWebViewFragment";
    /**
     * Argument key for the home flag; when true, the back button is hidden and the status-bar stub
     * is sized for an immersive layout.
     */
    public static final String KEY_HAS_IS_HOME = "key_has_is_home";
    /**
     * Name under which configureWebView exposes a bare Object to page scripts.
     */
    private static final String GAME_SERIES_INTERFACE = "Game2345Series";

    @BindView(R.id.webview_container)
    FrameLayout mWebviedContainer;
    @BindView(R.id.live_error_page)
    FrameLayout mErrorPageContainer;
    @BindView(R.id.webview_process)
    StarTitleBar mStarTitleBar;
    @BindView(R.id.iv_fullscreen_left_back)
    ImageView mFullscreenLeftBack;
    @BindView(R.id.iv_fullscreen_right_back)
    ImageView mFullscreenRigthBack;
    @BindView(R.id.iv_title_back)
    ImageView mBackBtn;

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout; //标题视图

    private ErrorPageView errorPageView;
    //刷新视图
    @BindView(R.id.smart_refresh_layout)
    UIRefreshLayout mSmartRefreshLayout;
    protected TwoBallHeader refreshHeader;
    /**
     * Threshold used by onProcessChange: a progress report of 800 or more ends a running
     * pull-to-refresh.
     */
    public static final int PROGRESS_COMPLETE = 800;
    /**
     * Set on every pause and cleared on the next resume, once initPage has been sent; it stays set
     * while handler is null.
     */
    private boolean needsInitPage = false;

    private BrowserBridgeWebView webView;
    /**
     * Drives loading, reload, history and JS calls for webView. It is created in initView, so it
     * is null before onCreateView, and uses outside onViewCreated check it.
     */
    H5BridgeWebViewHandler handler;

    private String url;
    private String title;
    /**
     * titlebarFlag 0 hides the title layout and any other value shows it; readArguments defaults
     * it to 1 when the key is missing.
     */
    private int titlebarFlag, pendingFlag;
    private boolean isHome;
    /**
     * URL of the download the page last started; onDownloadChange forwards only events for this
     * URL, and it is cleared when that download reports status 200.
     */
    private String pendingDownloadUrl;
    /**
     * Exposed to scripts as commonInterface; its callback closes the hosting activity.
     */
    CommonInterfaceBridge commonInterfaceBridge;

    Unbinder unbinder;
    private View rootView;
    /**
     * Reused payload for downloadProgress calls; it is created once and cleared before each
     * report, so it holds only url and progress.
     */
    private JSONObject progressJson;

    /**
     * True when the fragment has no activity or its activity is finishing; callbacks from the page
     * check it before touching views.
     */
    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Starts with refresh, load-more and header/footer content translation all off, and page
     * scripts can enable refresh later through setRefreshEnabled. A pull asks the handler to
     * refresh, and onProcessChange ends the spinner.
     */
    private void setupRefreshLayout() {
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnabled(false);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        // The header needs an activity context; without one, no TwoBallHeader is set.
        if (getActivity() != null) {
            refreshHeader = new TwoBallHeader(getActivity());
            mSmartRefreshLayout.setRefreshHeader(refreshHeader);
        }
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (handler != null) {
                    handler.refresh();
                }
            }
        });
    }

    /**
     * Attaches the error view only when it is not already attached. The view object is created
     * once and reused, so a repeat call while it is shown only re-shows its blank state. Attaching
     * it also hides the web page through the handler.
     */
    private void showErrorPageView() {

        if (errorPageView == null || errorPageView.getParent() == null) {
            if (errorPageView == null) {
                errorPageView = new ErrorPageView(getContext());
            }
            mErrorPageContainer.addView(errorPageView);
            errorPageView.showBlankView(true);
            // A retry from the error page reloads the current page through the handler and reports
            // an error_refresh_hygame event.
            errorPageView.setCallback(new ErrorPageView.ErrorPageCallback() {
                @Override
                public void onRefresh() {
                    refreshPage();
                    StatisticsReporter2.report(new String[]{"error_refresh_hygame"});
                }
            });
            mErrorPageContainer.setVisibility(View.VISIBLE);
            if (handler != null) handler.setVisibility(View.GONE);

        } else {
            errorPageView.showBlankView(true);
        }
    }

    /**
     * Hook for subclasses, called from readArguments after the base keys are read; it is not
     * called when the fragment has no arguments bundle.
     */
    protected void applyArguments(Bundle bundle) {

    }

    /**
     * Reads the keys written by newInstance. With no bundle, url and title stay null, titlebarFlag
     * stays 0 so the title bar is hidden, and isHome stays false.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("key_url");
            title = args.getString("h5live_title");
            titlebarFlag = args.getInt("key_has_titlebar", 1);
            isHome = args.getBoolean(KEY_HAS_IS_HOME, false);
            applyArguments(args);
        }
    }


    private void refreshPage() {
        if (handler != null) {
            handler.reload();
        }
    }

    /**
     * Runs from onCreateView right after ButterKnife binds the views, since it touches bound
     * views. The WebView is built on the application context, configured, added to its container,
     * and only then attached to the handler that onViewCreated uses to load the URL.
     */
    private void initView() {
        updateTitleVisibility();
        webView = new BrowserBridgeWebView(CompatBrowser.getApplication());
        handler = new H5BridgeWebViewHandler(getContext(), this);
        configureWebView(webView);
        mWebviedContainer.addView(webView);
        handler.attachWebView(webView);
        setupRefreshLayout();
        mBackBtn.setOnClickListener(this);
        mFullscreenLeftBack.setOnClickListener(this);
        mFullscreenRigthBack.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        mBackBtn.setVisibility(isHome ? View.GONE : View.VISIBLE);
        // Home pages size immersion_bar_stub to the status-bar height.
        if (isHome) {
            StatusBarUtils.setStatusBarHeightById(rootView, R.id.immersion_bar_stub);
        }
    }

    /**
     * Main-thread half of hideErrorPage: it does nothing unless the error view is attached, and
     * otherwise detaches it and shows the web page again.
     */
    private void onHideErrorPage() {
        if (isActivityGone()) return;
        if (mErrorPageContainer != null && errorPageView != null && errorPageView.getParent() != null) {
            errorPageView.showBlankView(false);
            errorPageView.setVisibility(View.GONE);
            mErrorPageContainer.removeView(errorPageView);
            if (handler != null)
                handler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the handler's history, and is false while no handler exists.
     */
    public boolean canGoBack() {
        return handler != null && handler.hasHistory();
    }

    protected void updateTitleVisibility() {
        if (titlebarFlag == 0) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeActivity() {
        if (isActivityGone()) return;
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void handlerOverrideUrlLoading(WebView view, String url, boolean isHomepageKeywordsJump) {
        if (isActivityGone()) return;

    }


    @Override
    public void hideErrorPage() {
        // The handler may call from a non-main thread. In that case the work is posted to
        // rootView, and it is dropped if the view was never created.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onHideErrorPage();
        } else {
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        onHideErrorPage();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // All three back buttons share one path: the activity closes only when the web view has no
        // history, and with history the click has no effect here.
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_fullscreen_left_back:
                case R.id.iv_fullscreen_right_back:
                case R.id.iv_title_back:
                    if (!canGoBack()) closeActivity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so url, title and the flags are set by the time initView
        // uses them.
        readArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gamepark_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registers for bus events such as onLoginEvent; onDestroyView unregisters, so events
        // arrive only while the view exists.
        BusProvider.getInstance().register(this);
        initView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment as a listener from DownloadManager, which startDownload may have
        // registered for one or more URLs.
        DownloadManager.getInstance().removeListener(this);
        // Exceptions while tearing down the handler are printed and swallowed so onDestroy still
        // completes.
        try {
            if (handler != null) {
                handler.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDownloadChange(DownloadInfo info) {
        // Drops events for other URLs and events that arrive after the fragment is gone. Status
        // 200 reports 100 before clearing pendingDownloadUrl, because reportDownloadProgress puts
        // that URL into the payload; any other status reports the progress computed by
        // DownloadFileUtils.
        if (info == null) return;

        if (ActivityUtils.isAlive(this) && !TextUtils.isEmpty(pendingDownloadUrl) && TextUtils.equals(info.url, pendingDownloadUrl)) {
            LogUtil.d(TAG, "onDownloadChange: info.mStatus: " + info.status);
            if (info.status == 200) {
                reportDownloadProgress(100);
                pendingDownloadUrl = null;
            } else {
                int progress = DownloadFileUtils.getProgress(info);
                reportDownloadProgress(progress);
                LogUtil.d(TAG, "onDownloadChange: progress: " + progress);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Times how long the game module is visible: showing starts the game_module_show_time
        // event and hiding ends it. onResume and onPause do the same for BrowserActivity hosts.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatisticsReporter.startEvent(getActivity(), "game_module_show_time");
        } else {
            StatisticsReporter.endEvent(getActivity(), "game_module_show_time");
        }

    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        if (ActivityUtils.isAlive(this)) {
            if (loginEvent == null) return;

            if (handler != null) handler.refresh();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Marks the page for re-initialisation, so the next onResume sends initPage once.
        needsInitPage = true;
        if ((getActivity() instanceof BrowserActivity) && !isHidden()) {
            StatisticsReporter.endEvent(getActivity(), "game_module_show_time");
        }
    }

    @Override
    public void onProcessChange(int progress, int duration) {
        if (isActivityGone()) return;

        // For example, a report of 800 while the spinner runs ends the refresh, while 799 only
        // moves the title-bar progress.
        if (progress >= PROGRESS_COMPLETE && mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mStarTitleBar != null) mStarTitleBar.updateProgress(progress, duration);

    }

    @Override
    public void onReceiveTitle(String view, String title) {

        if (isActivityGone()) return;

        if(mTitleView != null){
            if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(view)) {
                if (TextUtils.isEmpty(title) || !StringUtils.normalizeTitle(title).equals(StringUtils.normalizeTitle(view))) {
                    mTitleView.setText(view);
                }
            }
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Sends initPage with an empty argument after a pause; if handler is null, the flag is
        // kept for the next resume.
        if (needsInitPage) {
            if (handler != null) {
                handler.callJs("initPage", "");
                needsInitPage = false;
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // Pins page text zoom at 100 percent on each resume, matching configureWebView.
            settings.setTextZoom(100);
        }
        if ((getActivity() instanceof BrowserActivity) && !isHidden()) {
            StatisticsReporter.startEvent(getActivity(), "game_module_show_time");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only once the view exists; handler is set here because onCreateView runs initView
        // first. url may be null when no arguments were given.
        handler.loadUrl(url);
    }

    @Override
    public void showErrorPage() {
        if (isActivityGone()) return;
        // Uses the same thread handling as hideErrorPage, but the activity check runs on the
        // calling thread before posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorPageView();
        } else {
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorPageView();
                    }
                });
            }
        }
    }

    /**
     * Packs the arguments that readArguments reads; a titlebar value of 0 hides the title bar.
     */
    public static BridgeWebViewFragment newInstance(String url, String title, int titlebar, boolean isHome) {
        Bundle args = new Bundle();
        args.putString("key_url", url);
        args.putString("h5live_title", title);
        args.putInt("key_has_titlebar", titlebar);
        args.putBoolean(KEY_HAS_IS_HOME, isHome);
        BridgeWebViewFragment fragment = new BridgeWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
        // True only for the back key when the page has history, so the caller can treat the key as
        // consumed; this method does not navigate itself.
        return keyCode == KeyEvent.KEYCODE_BACK && canGoBack();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void configureWebView(final BrowserBridgeWebView view) {
        // Applies the shared settings through WebViewConfigurer, then sets JavaScript, gb2312
        // encoding and text zoom 100, and exposes OperaCallback, commonInterface and the series
        // object to page scripts.
        WebViewConfigurer.configure(CompatBrowser.getApplication(), view);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setLoadsImagesAutomatically(true);
        view.getSettings().setDefaultTextEncodingName("gb2312");
        view.getSettings().setTextZoom(100);
        view.addJavascriptInterface(new OperaStub(view), "OperaCallback");
        // Third-party cookie acceptance is only available from Lollipop on. Failures from the
        // cookie manager, including a missing native WebView library, are printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieManager cmr = CookieManager.getInstance();
                cmr.setAcceptThirdPartyCookies(view, true);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        commonInterfaceBridge = new CommonInterfaceBridge(commonInterfaceCallback);
        view.addJavascriptInterface(commonInterfaceBridge, "commonInterface");
        // Exposes a bare Object under GAME_SERIES_INTERFACE, so the name exists for page scripts.
        view.addJavascriptInterface(new Object(), GAME_SERIES_INTERFACE);
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                // An empty URL is ignored entirely, without navigating back.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Stored before the permission request so that later progress events for this URL
                // can be matched.
                pendingDownloadUrl = url;
                if (ActivityUtils.isAlive(getActivity())) {
                    // The download starts only in the success callback; on refusal nothing
                    // happens.
                    CommonPermissionSdkHelper.requestDownloadPermission(getActivity(), new CommonPermissionSdkHelper.PermissionCallback() {
                        @Override
                        public void onPermissionSuccess() {
                            // 权限申请成功回调。
                            startDownload(getActivity(), url, contentLength, contentDisposition, mimetype);
                        }

                        @Override
                        public void onPermissionFail() {
                            // 权限被拒绝。
                        }
                    });

                }
                if (view != null) {
                    // Navigates back right after handing off the download, without waiting for the
                    // permission result.
                    view.goBack();
                }
            }
        });


        // Every bridge call named jsCallJavaAllInOne goes through a JsCallHandler wrapping an
        // XqBridgeHandlerImpl built around jsCallback.
        view.registerHandler("jsCallJavaAllInOne",
                new JsCallHandler(new XqBridgeHandlerImpl(jsCallback)));


    }

    /**
     * Sends url and progress to the page's downloadProgress function; for example, 45 percent
     * sends the pending URL with progress 45. handler must be set, which holds once initView has
     * run.
     */
    private void reportDownloadProgress(int progress) {
        if (progressJson == null) {
            progressJson = new JSONObject();
        } else {
            progressJson.clear();
        }
        progressJson.put("url", pendingDownloadUrl);
        progressJson.put("progress", progress);
        handler.callJs("downloadProgress", progressJson.toString());
    }

    public void startDownload(Activity activity, String url, long contentLength, String contentDisposition,
                              String mimetype) {
        // Shows a toast and stops when no external storage path exists. Otherwise the branch
        // depends on the stored status: -1 starts a download, 190 or 192 only shows the
        // already-exists tip, 200 opens the file and reports 100, and any other value shows the
        // existing-file dialog.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (StorageUtils.getExternalStoragePath(activity) == null) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.tips_sdcard_insert),
                    0).show();
            return;
        }
        // Registered before the status check, so even the branches that start nothing still
        // receive events for this URL.
        DownloadManager.getInstance().addListener(url, this);

        int downloadStatus = DownloadHelpers.getDownloadStatus(url);
        if (downloadStatus == -1) {
            DownloadHelpers.startDownloadIfNeeded(activity, url, contentLength, contentDisposition, mimetype, null, null);
        } else if (downloadStatus == 190
                || downloadStatus == 192) {
            CustomToast.makeText(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.tips_download_exist),
                    0).show();
        } else if (downloadStatus == 200) {
            final String filePath = DownloadHelpers.findDownloadPath(url);
            final String openMimetype = mimetype;
            DownloadHelpers.openDownloadedFile(activity, filePath, openMimetype);
            reportDownloadProgress(100);
        } else {
            DownloadHelpers.showExistingFileDialog(activity, url, contentLength, contentDisposition, mimetype, null, null, false);

        }
    }

    /**
     * Lets page scripts close the hosting activity through commonInterface, after the same
     * activity check used elsewhere.
     */
    private CommonInterfaceBridge.CommonInterfaceBrigdeCallback commonInterfaceCallback = new CommonInterfaceBridge.CommonInterfaceBrigdeCallback() {

        @Override
        public void finisCurrPage() {
            if (isActivityGone()) return;
            if (getActivity() != null) {
                closeActivity();
            }
        }
    };


    /**
     * Bridge actions from the page. Each override checks that the fragment, and the activity where
     * it is used, is still alive before acting, so calls arriving after teardown are dropped.
     */
    private BaseBridgeHandler jsCallback = new BaseBridgeHandler() {
        @Override
        public void openH5Url(String url, int type) {
            if (ActivityUtils.isAlive(BridgeWebViewFragment.this) && ActivityUtils.isAlive(getActivity())) {
                super.openH5Url(url, type);
            }

        }

        // Switches pull-to-refresh and header translation on or off together; setupRefreshLayout
        // starts them off.
        @Override
        public void setRefreshEnabled(boolean enable) {
            if (ActivityUtils.isAlive(BridgeWebViewFragment.this)) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.setEnableRefresh(enable);

                    mSmartRefreshLayout.setEnabled(enable);
                    mSmartRefreshLayout.setEnableHeaderTranslationContent(enable);
                }


            }
        }

        @Override
        public void loginAndReport(String taskId, PropEvent event) {
            if (ActivityUtils.isAlive(BridgeWebViewFragment.this)) {
                if (!AccountManager.getInstance().hasBoundPhone()) {
                    DeeplinkHelper.openPlanetGame(BridgeWebViewFragment.this.getActivity());
                }
            }
        }

        @Override
        public void onHostBack() {
            if (ActivityUtils.isAlive(BridgeWebViewFragment.this) && ActivityUtils.isAlive(getActivity())) {
                if (!canGoBack())
                    getActivity().finish();
            }
        }

        @Override
        public void openH5Fullscreen(String url, int type, int oritentation) {
            if (ActivityUtils.isAlive(BridgeWebViewFragment.this) && ActivityUtils.isAlive(getActivity())) {
                super.openH5Fullscreen(url, type, oritentation);
            }
        }

        @Override
        public void closeWindow() {
            if (ActivityUtils.isAlive(BridgeWebViewFragment.this) && ActivityUtils.isAlive(getActivity())) {
                getActivity().finish();
            }
        }
    };
}
