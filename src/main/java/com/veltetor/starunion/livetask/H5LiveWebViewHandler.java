package com.veltetor.starunion.livetask;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.webview_checkmode.BrowserWebView;

/**
 * Drives a live task's web view: loads its page and tells the page's view of the progress, the
 * title, the links followed and a failed load.
 */
public class H5LiveWebViewHandler {

    public static final int STATE_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_LOADING = 3;

    private final IH5LiveTaskView view;
    private BrowserWebView webView;
    private boolean loadFailed;

    public H5LiveWebViewHandler(Context context, IH5LiveTaskView view) {
        this.view = view;
    }

    public void attachWebView(BrowserWebView webView) {
        this.webView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                view.handlerOverrideUrlLoading(webView, url, true);
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                loadFailed = false;
                view.onProcessChange(0, STATE_STARTED);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                view.onProcessChange(1000, STATE_FINISHED);
                if (loadFailed) {
                    view.showErrorPage();
                } else {
                    view.hideErrorPage();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                view.showErrorPage();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    loadFailed = true;
                    view.showErrorPage();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress < 100) {
                    view.onProcessChange(newProgress * 10, STATE_LOADING);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                view.onReceiveTitle(title, webView.getUrl());
            }
        });
    }

    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setWebViewVisibility(int visibility) {
        if (webView != null) {
            webView.setVisibility(visibility);
        }
    }

    public boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
