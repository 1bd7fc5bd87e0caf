package com.veltetor.webview_checkmode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltetor.webframe.BrowserSettings;

/**
 * Creates the browser's WebViews and gives every WebView of the app the same settings: script,
 * storage, zoom, wide viewport, and images as no-image mode allows. The pages it creates follow
 * the font size and user agent of the settings.
 */
public class WebViewConfigurer {

    private WebViewConfigurer() {
    }

    public static BrowserWebView createWebView(Context context) {
        BrowserWebView webView = new BrowserWebView(context);
        configure(context, webView);
        BrowserSettings.getInstance().startManagingSettings(webView.getSettings());
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(!BrowserSettings.isNoImageMode());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }
}
