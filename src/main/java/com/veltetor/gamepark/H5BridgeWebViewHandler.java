package com.veltetor.gamepark;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.veltetor.starunion.livetask.IH5LiveTaskView;

/**
 * 游戏页和直播任务页的网页：加载、刷新、后退，把进度、标题、跳转和加载失败告诉页面；桥接网页
 * （BrowserBridgeWebView）还接上 JS 桥，可调用页面的 JS 方法。
 */
public class H5BridgeWebViewHandler {
    public static final int STATE_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_LOADING = 3;

    private final IH5LiveTaskView view;
    private WebView webView;
    private boolean loadFailed;

    public H5BridgeWebViewHandler(Context context, IH5LiveTaskView view) {
        this.view = view;
    }

    public void attachWebView(WebView page) {
        this.webView = page;
        final WebViewClient bridge = page instanceof BridgeWebView
                ? new BridgeWebViewClient((BridgeWebView) page) : new WebViewClient();
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (bridge.shouldOverrideUrlLoading(webView, url)) {
                    return true;
                }
                view.handlerOverrideUrlLoading(webView, url, true);
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                bridge.onPageStarted(webView, url, favicon);
                loadFailed = false;
                view.onProcessChange(0, STATE_STARTED);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                bridge.onPageFinished(webView, url);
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
        page.setWebChromeClient(new WebChromeClient() {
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

    /** 下拉刷新或登录后：重新加载当前页。 */
    public void refresh() {
        reload();
    }

    public void setVisibility(int visibility) {
        if (webView != null) {
            webView.setVisibility(visibility);
        }
    }

    /** 有上一页时退回上一页。 */
    public boolean hasHistory() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** 调用页面的 JS 方法 name，参数 data。 */
    public void callJs(String name, String data) {
        if (webView instanceof BridgeWebView) {
            ((BridgeWebView) webView).callHandler(name, data, null);
        }
    }

    public void destroy() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
