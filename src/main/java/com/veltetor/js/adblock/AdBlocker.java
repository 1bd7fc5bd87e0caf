package com.veltetor.js.adblock;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;

/**
 * A tab's ad blocking: refuses the requests that the rules block, and runs the script that hides
 * the ad elements of the page and the ads the user marked.
 */
public class AdBlocker {

    /**
     * The object the hiding script reports its count to (window.browser2345adb.showAdbNumber).
     */
    static final String JS_INTERFACE_NAME = "browser2345adb";

    private boolean scriptInjected;
    private boolean interfaceAdded;
    private final AdBlockApiForJs api = new AdBlockApiForJs();

    public void onPageStarted(String url) {
        api.pageUrl = url;
        scriptInjected = false;
        AdBlockManager.getInstance().clearRecordedUrls();
    }

    public void onProgressChanged(WebView view) {
        injectScript(view);
    }

    public void onPageFinished(WebView view) {
        injectScript(view);
        if (view == null || !isBlocking(view.getUrl())) {
            return;
        }
        String dispatchScript = AdBlockManager.getInstance().buildDispatchScript(view.getUrl());
        if (!TextUtils.isEmpty(dispatchScript)) {
            view.loadUrl("javascript:" + dispatchScript);
        }
    }

    /**
     * Gives an empty answer for a request the rules block on this page, and counts it; null lets
     * the request through.
     */
    public WebResourceResponse interceptRequest(WebView view, String url, String pageUrl, WebResourceRequest request) {
        if (TextUtils.isEmpty(url) || !isBlocking(pageUrl)) {
            return null;
        }
        AdBlockManager manager = AdBlockManager.getInstance();
        if (manager.shouldBlockUrl(url, pageUrl)) {
            manager.recordUrl(url);
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return null;
    }

    private boolean isBlocking(String url) {
        return AdBlockManager2.isAdBlockEnabled() && !AdBlockManager.getInstance().isWhiteDomain(url);
    }

    private void injectScript(WebView view) {
        if (view == null || scriptInjected) {
            return;
        }
        String url = view.getUrl();
        if (TextUtils.isEmpty(url) || !isBlocking(url)) {
            return;
        }
        api.pageUrl = url;
        if (!interfaceAdded) {
            view.addJavascriptInterface(api, JS_INTERFACE_NAME);
            interfaceAdded = true;
        }
        String script = AdBlockManager.getInstance().buildAdBlockScript(url);
        if (script != null) {
            scriptInjected = true;
            view.loadUrl("javascript:" + script + "browser2345AdbModule.start();");
        }
    }
}
