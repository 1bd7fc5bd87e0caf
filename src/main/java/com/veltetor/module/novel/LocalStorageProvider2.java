package com.veltetor.module.novel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayDeque;

/**
 * Reads and writes one item of a web page's local storage: a hidden WebView opens the page, and
 * once it has loaded, the item is read or written by script.
 */
public class LocalStorageProvider2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private WebView webView;
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private boolean loading;

    public LocalStorageProvider2(Context context) {
        this.context = context;
    }

    public void fetchLocalStorage(String url, final String itemName, final BaseLocalStorageCallback<?> callback) {
        open(url, new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("localStorage.getItem(" + JSON.toJSONString(itemName) + ")", value -> {
                    if (callback != null) {
                        // The script's result comes back as JSON: a quoted string, or null.
                        callback.onLocalStorageReceived(TextUtils.isEmpty(value) || "null".equals(value) ? null : JSON.parseObject(value, String.class));
                    }
                });
            }
        });
    }

    public void setLocalStorage(String url, final String itemName, final String data, final BaseLocalStorageCallback<?> callback) {
        open(url, new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("localStorage.setItem(" + JSON.toJSONString(itemName) + "," + JSON.toJSONString(data) + ")", value -> {
                    if (callback != null) {
                        callback.onSetLocalStorageSuccessed();
                    }
                });
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void open(String url, final Runnable onLoaded) {
        handler.post(() -> {
            pending.add(() -> {
                loading = true;
                if (webView == null) {
                    webView = new WebView(context);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                }
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String loadedUrl) {
                        view.setWebViewClient(null);
                        onLoaded.run();
                        // Scripts run in order, so this one finishes after the request's script.
                        view.evaluateJavascript("void 0", v -> {
                            loading = false;
                            runNext();
                        });
                    }
                });
                webView.loadUrl(url);
            });
            if (!loading) {
                runNext();
            }
        });
    }

    private void runNext() {
        Runnable next = pending.poll();
        if (next != null) {
            next.run();
        }
    }

    public void close() {
        handler.post(() -> {
            pending.clear();
            loading = false;
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        });
    }
}
