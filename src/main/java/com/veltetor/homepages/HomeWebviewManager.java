/*
 * Builds and holds one preconfigured bridge WebView for the home page, created with the
 * application context inside a lazily made singleton so it can outlive any one screen. The
 * constructor applies settings through configureSettings, then installs a client that logs
 * navigation, drops the held view on load errors and cancels on certificate errors. Callers read
 * the view with getWebView, point it at the configured home URL with reload, and tear it down with
 * destroyWebView, which also clears the singleton. Those three and setWebView synchronize on the
 * instance, guarding the shared webView field.
 */
package com.veltetor.homepages;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.utils.AppHelper;
import com.veltetor.webview_checkmode.BrowserBridgeWebView;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.mobile2345.fasth5.WebViewClientWrapper;

public class HomeWebviewManager {
    /**
     * volatile so the unlocked read in getInstance sees a fully constructed manager published by
     * another thread.
     */
    protected static volatile HomeWebviewManager instance;
    private static final String LOG_TAG = "HomeWebviewManager";
    private BrowserBridgeWebView webView = null;

    private HomeWebviewManager() {
        webView = new BrowserBridgeWebView(CompatBrowser.getApplication());
        configureSettings(webView);

        // The bridge client is wrapped, and every override below only adds logging or error
        // handling around the bridge behaviour reached through super.
        webView.setWebViewClient(new WebViewClientWrapper(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView webView, String s) {
                LogUtil.d(LOG_TAG, "onPageFinished : url = " + s);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                LogUtil.d(LOG_TAG, "onPageStarted : url = " + s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading 1 : url = " + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // After the default handling the manager forgets this view, so getWebView returns
                // null and reload does nothing until setWebView supplies another; the view itself
                // is not destroyed here.
                setWebView(null);
            }

            // String-based variant of the callback above; the 1 and 2 in the log text tell the two
            // paths apart.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading 2 : url = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Same as the request-based error callback, for the older callback signature.
                setWebView(null);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                String msg = "";
                if (sslError != null) {
                    msg = sslError.toString();
                }
                LogUtil.d(LOG_TAG, "onReceivedSslError : error info = " + msg);
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }
        }));
        // A plain chrome client gives the framework's default chrome behaviour.
        webView.setWebChromeClient(new WebChromeClient());
    }


    /**
     * Double-checked locking: the outer null test skips the lock once created, and the inner test
     * stops two threads that both saw null from building two managers. After destroyWebView clears
     * instance, the next call builds a fresh manager and WebView.
     */
    public static HomeWebviewManager getInstance() {
        if (instance == null) {
            synchronized (HomeWebviewManager.class) {
                if (instance == null) {
                    instance = new HomeWebviewManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setWebView(BrowserBridgeWebView webview) {
        webView = webview;
    }

    public synchronized BrowserBridgeWebView getWebView() {
        // On API 19 and below this always returns null whatever is held, so callers must handle
        // null there.
        if (Build.VERSION.SDK_INT <= 19) {
            return null;
        }
        return webView;
    }

    /**
     * Loads the configured home URL into the held view; loadUrl skips the request when the view
     * already shows that exact URL, so repeated calls don't restart the page. Exceptions are
     * printed and swallowed.
     */
    public synchronized void reload() {
        try {
            if (webView != null) {
                loadUrl(webView, H5UrlConfig.getMyWebUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void destroyWebView() {
        // Children, memory and cache are released while the view is still usable; destroy comes
        // last and the field is nulled so no later call reaches a destroyed view.
        if (webView != null) {
            webView.removeAllViews();
            webView.freeMemory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        instance = null; // the next start preloads a new one
    }


    //=========================================private method=================================================


    @SuppressWarnings ("deprecation")
    private void configureSettings(final BrowserBridgeWebView webView) {
        // With no view or no settings, nothing is configured.
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        if (settings == null) return;
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("");
        // A fixed 100 percent text zoom keeps page text independent of the system font-size
        // setting.
        settings.setTextZoom(100);
        settings.setSupportZoom(false);

        // Wide viewport plus overview mode lets pages use their viewport meta tag and start zoomed
        // out to fit the screen width.
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true); //允许webview对文件的操作
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //js打开新窗口
        // Compatibility mixed-content mode exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 允许WebView从网络上加载图片
        settings.setBlockNetworkImage(false);
        settings.setUserAgentString(AppHelper.appendAppInfo(settings.getUserAgentString()));
        //webview 支持第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            } catch (RuntimeException noClassDefFoundError) {
                noClassDefFoundError.printStackTrace();
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
            }
        }
        settings.setAppCacheEnabled(true);//允许H5 APP Caches 机制
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        //消费长按事件，屏蔽长按弹出的菜单窗口
        webView.setClickable(true);
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Hands touch interception between the page and its parent: on start the parent may
        // intercept again, on cancel it is told not to. getParent is dereferenced directly, so
        // these callbacks require an attached view.
        webView.setPageSlideTouchListener(new BrowserWebView.OnPageSlideTouchListener() {

            @Override
            public void onWebPageTouchCancel() {
                webView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onWebPageTouchMove(MotionEvent webviewEvent) {
            }

            @Override
            public void onWebPageTouchOver(MotionEvent webviewEvent) {
            }

            @Override
            public void onWebPageTouchStart(boolean isScrollX, MotionEvent webviewEvent) {
                webView.getParent().requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    private void loadUrl(BrowserBridgeWebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) return;
        String webViewUrl = webView.getUrl();
        LogUtil.i(LOG_TAG, "webUrlLoad,  webViewUrl = " + webViewUrl + ", url = " + url);
        if (!TextUtils.equals(url, webViewUrl)) { // 不是同一个url则重新加载
            webView.loadUrl(url);
        }
    }
}
