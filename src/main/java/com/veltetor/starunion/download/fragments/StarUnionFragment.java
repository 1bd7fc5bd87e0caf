package com.veltetor.starunion.download.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.starunion.download.StarAnswerGoldImpl;
import com.veltetor.starunion.download.StarDownloadPresenter;
import com.veltetor.webview_checkmode.WebViewJsUtils;

/**
 * The task's page in StarDownloadActivity: the app-download and withdraw pages, which talk to
 * StarDownloadPresenter through {@link StarDownloadJs}, and the question page ("h5_answer"),
 * which talks to StarAnswerGoldImpl.
 */
public class StarUnionFragment extends BaseFragment implements StarDownloadPresenter.IStarDownloadView {

    private static final String ARG_URL = "arg_url";
    private static final String ARG_GET_MONEY = "arg_get_money";
    private static final String ARG_OPEN_TYPE = "arg_open_type";
    private static final String ARG_PAGE_FROM = "arg_page_from";
    public static final String STAR_DOWNLOAD_BRIDGE = "starDownload";

    private WebView webView;
    private StarAnswerGoldImpl answerGold;
    private StarDownloadPresenter downloadPresenter;
    /** The page's calls arrive off the main thread; the presenter and the WebView are used on it. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static StarUnionFragment newInstance(String url, String getMoneyFlag, String openType, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_GET_MONEY, getMoneyFlag);
        bundle.putString(ARG_OPEN_TYPE, openType);
        bundle.putString(ARG_PAGE_FROM, pageFrom);
        StarUnionFragment fragment = new StarUnionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(ARG_URL);
        if (args != null && TextUtils.equals(args.getString(ARG_OPEN_TYPE), "h5_answer")) {
            answerGold = new StarAnswerGoldImpl(getActivity(), webView);
            webView.addJavascriptInterface(answerGold, StarAnswerGoldImpl.STAR_ANSWER_GOLD_BRIGE);
        } else if (args != null) {
            downloadPresenter = new StarDownloadPresenter(this, args.getString(ARG_OPEN_TYPE), args.getString(ARG_PAGE_FROM));
            webView.addJavascriptInterface(new StarDownloadJs(), STAR_DOWNLOAD_BRIDGE);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** The question page decides itself; else the page goes back, then the screen closes. */
    @Override
    public void onBackPressed() {
        if (answerGold != null) {
            answerGold.notifyQuizBackPressed();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void updateDownloadProgress(String progressText) {
        answerPage("updateDownloadProgress", progressText);
    }

    @Override
    public void showNetError(String error) {
        answerPage("showNetError", error);
    }

    /** Calls the page's function with the text, on the main thread. */
    private void answerPage(String function, String text) {
        final String js = "javascript:" + function + "(" + JSON.toJSONString(text) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebViewJsUtils.loadJavaScript(webView, js);
            }
        });
    }

    /** The download page's calls, named after the presenter's. */
    public class StarDownloadJs implements INoProGuard {
        @JavascriptInterface
        public String getProgressText(String fileName) {
            return downloadPresenter.getProgressText(fileName);
        }

        @JavascriptInterface
        public void refreshTask(final String fileName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadPresenter.refreshTask(fileName);
                }
            });
        }

        @JavascriptInterface
        public void onInstallStarted(final String fileName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadPresenter.onInstallStarted(fileName);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (downloadPresenter != null) {
            DownloadManager.getInstance().removeListener(downloadPresenter);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
