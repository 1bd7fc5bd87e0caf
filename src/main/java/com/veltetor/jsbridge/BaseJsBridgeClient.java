/*
 * Connects a BrowserBridgeWebView to a BaseJsBridgePresenter by installing a bridge-aware
 * WebViewClient and a WebChromeClient that turn page lifecycle events into presenter calls. Page
 * start records a timestamp and clears the error flag, progress updates are passed on both raw and
 * scaled, and page finish, load errors and received titles each notify the presenter. Load errors
 * are also reported through VisitHistoryReporter and StatisticsReporter2, with the legacy error
 * callback timing the failure against the recorded start. Navigation requests are rewritten with
 * extra query parameters or handed to UrlLoadHandler. setWebView must be called before any of this
 * takes effect, and isErrorOccurred exposes the error flag the callbacks keep.
 */
package com.veltetor.jsbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.veltetor.assoc.VisitHistoryReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.StringUtils;
import com.veltetor.webframe.UrlLoadHandler;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.webview_checkmode.BrowserBridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.util.HashMap;

/**
 * Usage：
 * 1.webview设置bridgeClient及chromeClient
 * 2.shouldOverrideUrlLoading交给UrlLoadHandler处理
 * 3.WebChromeClient的onReceivedTitle回调也会调用onShowErrorPage(-1)
 */

public class BaseJsBridgeClient {
    private static final String TAG = "BaseJsBridgeClient";
    /**
     * Code passed to presenter.onShowErrorPage from both the legacy load-error callback and an
     * error-like page title.
     */
    public static final int ERROR_CODE_GENERIC = -1;
    public static final int ERROR_CODE_OTHER = -14;

    /**
     * Set only through setWebView; while it is null, no clients are installed.
     */
    private BrowserBridgeWebView webView = null;
    /**
     * May be null; every callback checks it before forwarding, so events are then only logged and
     * reported.
     */
    private BaseJsBridgePresenter presenter = null;

    /**
     * Created anew on each setWebView call with a non-null view; it stays null otherwise.
     */
    private BridgeWebViewClient bridgeClient = null;

    /**
     * Written in onPageStarted and read by the legacy onReceivedError to measure how long the
     * failing load ran.
     */
    private long pageStartTime = 0L;

    /**
     * Cleared on page start and on a normal title, and set by the legacy load error or an
     * error-like title, so it reflects the latest of these events.
     */
    private boolean errorOccurred;

    private UrlLoadHandler urlHandler;

    /**
     * The UrlLoadHandler is built from the activity here, so URL handling is ready before any
     * WebView is attached.
     */
    public BaseJsBridgeClient(BaseJsBridgePresenter presenter,
                              Activity activity) {
        this.presenter = presenter;
        this.urlHandler = new UrlLoadHandler(activity);
    }

    public void setWebView(BrowserBridgeWebView webView) {
        this.webView = webView;

        // A null view leaves both WebView clients uninstalled and bridgeClient unset.
        if (this.webView != null) {
            // Subclassing BridgeWebViewClient and calling super in most callbacks keeps the
            // library's bridge handling while adding presenter notifications.
            bridgeClient = new BridgeWebViewClient(webView) {

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    com.veltetor.base.util.LogUtil.d(TAG, "onPageFinished : url is " + url);
                    if (presenter != null) {
                        presenter.onPageFinished();
                        // The 1000 passed here matches the top of the scaled range sent from
                        // onProgressChanged (100 × 10).
                        presenter.onProcessChange(1000, 2);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    com.veltetor.base.util.LogUtil.d(TAG, "onPageStarted : url is " + url);
                    // Taken before the presenter runs, so the elapsed time measured on a later
                    // error covers only the WebView load.
                    pageStartTime = System.currentTimeMillis();
                    if (presenter != null) {
                        presenter.onPageStart(url);
                        presenter.onProcessChange(1, 1);
                    }
                    errorOccurred = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    String requestUrl = "";
                    com.veltetor.base.util.LogUtil.d(TAG, "onReceivedError : error info : " + (error != null ? error.toString() : ""));
                    // WebResourceError.getDescription exists only from API 23.
                    if ((error != null) && Build.VERSION.SDK_INT >= 23) {
                        LogUtil.e(TAG, "onReceivedError : error info : " + error.getDescription());
                    }
                    StatisticsReporter2.onEvent(new String[]{});
                    if (presenter != null) {
                        String presenterName = presenter.getClass().getName();
                        String url = view.getUrl();
                        String originalUrl = view.getOriginalUrl();
                        int sdkInt = Build.VERSION.SDK_INT;
                        String description;
                        int errorCode;
                        // Below API 23 the description and code cannot be read from the error
                        // object, so an empty description and -1 are reported.
                        if (sdkInt >= 23) {
                            description = !TextUtils.isEmpty(error.getDescription()) ? error.getDescription().toString() : "";
                            errorCode = error.getErrorCode();
                        } else {
                            description = "";
                            errorCode = -1;
                        }
                        // WebResourceRequest.getUrl needs API 21; without it requestUrl stays
                        // empty and is later replaced by the page URL.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Uri requestUri = request.getUrl();
                            if (requestUri != null) {
                                requestUrl = requestUri.toString();
                            }
                        }
                        VisitHistoryReporter.reportBaseWebviewError(url, originalUrl, requestUrl, description, presenterName, sdkInt, errorCode);
                        if (!TextUtils.isEmpty(presenterName) && !TextUtils.isEmpty(url)) {
                            StringBuilder eventName = new StringBuilder();
                            eventName.append("BaseWebErr_");
                            if (TextUtils.isEmpty(requestUrl)) {
                                requestUrl = url;
                            }
                            if (!TextUtils.isEmpty(requestUrl)) {
                                if (requestUrl.startsWith("file://")) {
                                    eventName.append("local_");
                                } else {
                                    eventName.append("http_");
                                }
                            }
                            // A class name with no dot (-1) or a dot at index 0 skips both the
                            // class name and the URL segment.
                            int lastDot = presenterName.lastIndexOf(".");
                            if (lastDot > 0) {
                                eventName.append(presenterName.substring(lastDot + 1) + "_");
                                int lastSlash = url.lastIndexOf("/");
                                if (lastSlash > 0) {
                                    eventName.append(url.substring(lastSlash + 1));
                                }
                            }
                            StatisticsReporter2.onEvent(new String[]{});
                        }
                    }
                }

                // This legacy callback is the one that shows the error page and sets
                // errorOccurred; the request-based overload above only logs and reports.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    com.veltetor.base.util.LogUtil.d(TAG, "onReceivedError : failingUrl is " + failingUrl + ", errorCode is "
                            + errorCode + ", description is " + description);
                    long currentTime = System.currentTimeMillis();
                    long loadTime = currentTime - pageStartTime;
                    // Sorts the failed load into duration buckets: 1500 ms lands in the ≤2000
                    // branch. If onPageStarted never ran, pageStartTime is 0 and the wall-clock
                    // time falls into the last bucket; a zero or negative difference reports
                    // nothing.
                    if (loadTime > 0) {
                        if (loadTime <= 1000) {// 1s
                            StatisticsReporter2.onEvent(new String[]{});
                        } else if (loadTime <= 2000) {// 2s
                            StatisticsReporter2.onEvent(new String[]{});
                        } else if (loadTime <= 5000) {// 5s
                            StatisticsReporter2.onEvent(new String[]{});
                        } else if (loadTime <= 10000) {// 10s
                            StatisticsReporter2.onEvent(new String[]{});
                        } else {
                            StatisticsReporter2.onEvent(new String[]{});
                        }
                    }
                    if (view != null) {
                        String url = view.getUrl();
                        // Despite its name, title holds the original URL; its file prefix triggers
                        // the extra event below.
                        String title = view.getOriginalUrl();
                        VisitHistoryReporter.reportTaskCenterError(url, title, view.getTitle(), errorCode, description, failingUrl);

                        if (!TextUtils.isEmpty(title)) {
                            if (title.startsWith("file")) {
                                StatisticsReporter2.onEvent(new String[]{});
                            }

                        }

                    }
                    if (presenter != null) {
                        presenter.onShowErrorPage(BaseJsBridgeClient.ERROR_CODE_GENERIC);
                        // Progress is pushed to the same 1000 mark as a finished page, but with
                        // mode 3 instead of 2.
                        presenter.onProcessChange(1000, 3);
                    }

                    errorOccurred = true;

                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    com.veltetor.base.util.LogUtil.d(TAG, "onReceivedSslError : error info : " + (error != null ? error.toString() : ""));
                    // Every SSL error cancels the load; the page is never allowed to proceed past
                    // a certificate problem.
                    handler.cancel();
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                // Forwards the request-based overload to the String overload, so both API paths
                // share one routing logic.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (request != null && request.getUrl() != null) {
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // When the URL passes the prefix check and a view exists, channelName and
                    // promoterId are appended through UrlUtils.appendParams, the result is loaded
                    // in the same view, and true tells the WebView the original load was handled.
                    if (!TextUtils.isEmpty(url) && url.startsWith("")) {
                        HashMap<String, String> paraMap = new HashMap<>();
                        paraMap.put("channelName", "demo");
                        paraMap.put("promoterId", "");
                        url = UrlUtils.appendParams(url, paraMap);
                        if (view != null) {
                            view.loadUrl(url);
                            return true;
                        }
                    }


                    // URLs failing the prefix check go to UrlLoadHandler, whose result decides
                    // whether the WebView drops the load; all others reach the bridge base class.
                    if (!url.startsWith("")) {
                        return urlHandler.handleUrl(null, view, url);
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

            };

            // The bridge client is installed wrapped in WebViewClientWrapper rather than set
            // directly.
            webView.setWebViewClient(new com.mobile2345.fasth5.WebViewClientWrapper(bridgeClient));

            // chromeClient is a field initializer, which runs before the constructor body, so it
            // already exists here.
            webView.setWebChromeClient(chromeClient); // 设置web观察者
        }
    }

    /**
     * Shared across every setWebView call; it reads the presenter and the error flag from the
     * enclosing instance.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            com.veltetor.base.util.LogUtil.d(TAG, "onProgressChanged : Progress is " + newProgress + ", url is " + view.getUrl());
            if (presenter != null) {
                presenter.onProcessChange(newProgress);
                // WebView progress runs 0–100, so scaling by 10 gives 0–1000: progress 45 is sent
                // as 450, on the same scale as the 1000 sent on finish and error.
                presenter.onProcessChange(newProgress * 10, 3);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            com.veltetor.base.util.LogUtil.d(TAG, "onReceivedTitle : title is " + title);
            // StringUtils.isErrorTitle decides whether the title counts as an error, so a title
            // can flip errorOccurred even after onPageFinished.
            if (StringUtils.isErrorTitle(title)) {
                if (presenter != null) {
                    presenter.onShowErrorPage(BaseJsBridgeClient.ERROR_CODE_GENERIC);
                }
                errorOccurred = true;
            } else {
                if (presenter != null) {
                    presenter.onReceiveTitle(title, view.getOriginalUrl());
                }
                // A normal title clears a flag set earlier by a load error in the same page.
                errorOccurred = false;
            }

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

    };

    /**
     * Reports the latest state kept by the callbacks; before any page event it is false.
     */
    public boolean isErrorOccurred() {
        return errorOccurred;
    }

}
