package com.veltetor.starunion.livetask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.security.SecBrowser;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.epermission.CommonPermissionSdkHelper;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.gamepark.H5BridgeWebViewHandler;
import com.veltetor.js.OperaStub;
import com.veltetor.starunion.download.widget.StarTitleBar;
import com.veltetor.starunion.taskcenter.StarTaskCenterListBean;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.utils.CommonInterfaceBridge;
import com.veltetor.starunion.utils.StarTaskUtils;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.view.ErrorPageView;
import com.veltetor.view.PageRemainTextView;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.veltetor.webview_checkmode.WebViewConfigurer;
import com.veltetor.webview_checkmode.WebViewJsUtils;

public class H5LiveFragment extends BaseFragment implements IH5LiveTaskView {

    @BindView(R.id.webview_process)
    StarTitleBar          mStarTitleBar;
    @BindView(R.id.webview_container)
    FrameLayout           mWebviedContainer;
    @BindView(R.id.live_error_page)
    FrameLayout           mErrorPageContainer;
    @BindView(R.id.webview_page_remain_timer)
    PageRemainTextView    mPageRemainTimerView;
    @BindView(R.id.star_h5live_task_back)
    ImageView             mBackBtn;//后退
    @BindView(R.id.star_h5live_task_close)
    ImageView             mCloseBtn;//关闭
    @BindView(R.id.star_h5live_task_title)
    TextView              mTitleView;//文字
    @BindView(R.id.star_h5live_title_layout)
    RelativeLayout        mStarH5LiveTitleLayout;//标题栏

    public static final String ARGS_KEY_URL = "args_key_url";
    public static final String ARGS_KEY_TITLE = "args_key_title";
    public static final String ARGS_KEY_TASK_ID = "args_key_taskId";
    public static final String ARGS_KEY_IS_HOME = "args_Key_is_home";
    private View rootView;
    Unbinder unbinder;
    private String                 url;
    private String                 title;
    private int                    taskId = -1;
    private boolean isHome;
    BrowserWebView         webView;
    H5BridgeWebViewHandler webViewHandler;
    private ErrorPageView             errorPageView;
    CommonInterfaceBridge             commonInterfaceBridge;
    private H5LiveTaskDelegate        taskDelegate;
    private boolean                   titleReceived;
    private H5LiveBridge              h5LiveBridge;
    private CommonInterfaceBridge.CommonInterfaceBrigdeCallback callback = new CommonInterfaceBridge.CommonInterfaceBrigdeCallback() {
        @Override
        public void finisCurrPage() {
            if (isActivityGone()) {
                return;
            }
            if(getActivity() != null) {
                closeActivity();
            }
        }
    };

    private void checkTaskTimer() {
        if (taskDelegate == null) {
            return;
        }

        if (!StarTaskUtils.canAcceptTask(taskId)) {
            return;
        }

        StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().getTaskById(taskId);
        if (taskInfo != null && taskInfo.dealType == 2) {
            return;
        }
        int remainSeconds = taskDelegate.getRemainSeconds();
        if (remainSeconds > 0 && mPageRemainTimerView != null) {
            mPageRemainTimerView.createAndStartPageCountDownTimer(remainSeconds);
            mPageRemainTimerView.setCountDownTimerListener(new PageRemainTextView.CountDownTimerListener() {
                @Override
                public void onFinish() {
                    if (taskDelegate != null) {
                        taskDelegate.onCountDownFinish();
                    }
                }
            });
            StatisticsReporter2.onEvent("task_" + taskId + "_timer_show");
        } else if (remainSeconds == 0 && taskDelegate != null) {
            taskDelegate.onCountDownFinish();
        }
    }

    // 检查activity有没有存在且有效
    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(ARGS_KEY_URL);
            taskId = bundle.getInt(ARGS_KEY_TASK_ID, -1);
            title = bundle.getString(ARGS_KEY_TITLE);
            isHome = bundle.getBoolean(ARGS_KEY_IS_HOME, false);
        }
    }

    /**
     * 重新加载页面
     */
    private void reloadPage() {
        if (webViewHandler != null) {
            webViewHandler.reload();
        }
    }

    private void showErrorPageInternal() {
        if (errorPageView != null && errorPageView.getParent() != null) {
            errorPageView.showBlankView(true);
        } else {
            if (errorPageView == null) {
                errorPageView = new ErrorPageView(getContext());
            }
            mErrorPageContainer.addView(errorPageView);
            errorPageView.showBlankView(true);
            errorPageView.setCallback(new ErrorPageView.ErrorPageCallback() {
                @Override
                public void onRefresh() {
                    reloadPage();
                }

            });
            mErrorPageContainer.setVisibility(View.VISIBLE);
            if (webViewHandler != null) {
                webViewHandler.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        webView = new BrowserWebView(CompatBrowser.getApplication());
        webViewHandler = new H5BridgeWebViewHandler(getContext(), this);
        configureWebView(webView);
        mWebviedContainer.addView(webView);
        webViewHandler.attachWebView(webView);
        mBackBtn.setVisibility(isHome?View.GONE:View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canGoBack()) {
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        getActivity().finish();
                    }
                }
            }
        });
        mCloseBtn.setVisibility(isHome?View.GONE:View.VISIBLE);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = getActivity();
                if (ActivityUtils.isActivityAlive(activity)) {
                    if (!(activity instanceof BrowserActivity)) {
                        activity.finish();
                    }
                }
            }
        });
        if(!TextUtils.isEmpty(title)){
            mTitleView.setText(title);
        }
        if(isHome && mStarH5LiveTitleLayout != null){
            mStarH5LiveTitleLayout.setVisibility(View.GONE);
        }
    }

    private void onHideErrorPage() {
        if (isActivityGone()) {
            return;
        }
        if (mErrorPageContainer != null && errorPageView != null && errorPageView.getParent() != null) {
            errorPageView.showBlankView(false);
            errorPageView.setVisibility(View.GONE);
            mErrorPageContainer.removeView(errorPageView);
            if (webViewHandler != null) {
                webViewHandler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void closeActivity() {
        if (isActivityGone()) {
            return;
        }
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }

    @Override
    public void handlerOverrideUrlLoading(WebView view, String url, boolean fromUserGesture) {
        if (isActivityGone()) {
            return;
        }
        if (taskDelegate != null) {
            taskDelegate.handleOverrideUrlLoading(view, url, fromUserGesture);
        }
    }

    @Override
    public void hideErrorPage() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onHideErrorPage();
        } else if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    onHideErrorPage();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.h5_live_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        StatusBarUtils.setStatusBarHeightById(rootView,R.id.immersion_bar_stub);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webViewHandler != null) {
                webViewHandler.destroy();
            }
            if (mPageRemainTimerView != null) {
                mPageRemainTimerView.stopPageCountDownTimer();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (taskDelegate != null) {
            taskDelegate.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPageRemainTimerView != null) {
            mPageRemainTimerView.stopPageCountDownTimer();
        }
    }

    // 页面进度达到指定状态时注入任务脚本
    @Override
    public void onProcessChange(int processCtrl, int processState) {
        if (isActivityGone()) {
            return;
        }
        if (processState == 2 && webView != null && StarTaskUtils.canAcceptTask(taskId)) {
            StarTaskCenterListBean.StarTaskCenterListData.TaskInfo taskInfo = StarTaskCenterManager.getInstance().findTaskInList(taskId);
            if (taskInfo != null && taskInfo.dealType == 2) {
                if(taskInfo.script != null && !TextUtils.isEmpty(taskInfo.script.content)) {
                    try {
                        String javascript = SecBrowser.decryptAES(CompatBrowser.getApplication(), taskInfo.script.content);
                        WebViewJsUtils.loadUrl(webView, "javascript:" + javascript);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (mStarTitleBar != null) {
            mStarTitleBar.updateProgress(processCtrl, processState);
        }
    }

    @Override
    public void onReceiveTitle(String title, String url) {
        if (isActivityGone()) {
            return;
        }
        if (taskDelegate != null) {
            taskDelegate.onReceiveTitle(title, url);
        }
        if (!titleReceived) {
            titleReceived = true;
            checkTaskTimer();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageRemainTimerView != null) {
            mPageRemainTimerView.startPageCountDownTimer();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewHandler.loadUrl(url);
    }

    @Override
    public void showErrorPage() {
        if (isActivityGone()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorPageInternal();
        } else if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    showErrorPageInternal();
                }
            });
        }

    }

    /**
     * 生成该fragment实例
     * @param isHome 为true时隐藏返回、关闭按钮及标题栏
     */
    public static H5LiveFragment newInstance(String url, String title, int taskId, boolean isHome) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_KEY_URL, url);
        bundle.putString(ARGS_KEY_TITLE, title);
        bundle.putInt(ARGS_KEY_TASK_ID, taskId);
        bundle.putBoolean(ARGS_KEY_IS_HOME, isHome);
        H5LiveFragment fragment = new H5LiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean canGoBack() {
        return webViewHandler != null && webViewHandler.hasHistory();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void configureWebView(final BrowserWebView webView) {

        WebViewConfigurer.configure(CompatBrowser.getApplication(), webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("gb2312");
        webView.addJavascriptInterface(new OperaStub(webView), "OperaCallback");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        taskDelegate = new H5LiveTaskDelegate(taskId, getActivity());
        h5LiveBridge = new H5LiveBridge(getActivity(), webView, taskId);

        webView.addJavascriptInterface(h5LiveBridge, "h5LiveBridge");
        commonInterfaceBridge = new CommonInterfaceBridge(callback);
        webView.addJavascriptInterface(commonInterfaceBridge, "commonInterface");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (ActivityUtils.isActivityAlive(getActivity())) {

                    CommonPermissionSdkHelper.requestDownloadPermission(getActivity(), new CommonPermissionSdkHelper.PermissionCallback() {
                        @Override
                        public void onPermissionSuccess() {
                            DownloadHelpers.downloadFile(getActivity(), url, contentLength, contentDisposition, mimeType);
                        }

                        @Override
                        public void onPermissionFail() {

                        }
                    });
                }

                if (webView != null) {
                    webView.goBack();
                }

            }
        });
    }
}
