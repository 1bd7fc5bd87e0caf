package com.veltetor.webview_checkmode;

import android.os.Build;
import android.webkit.WebView;

/**
 * Runs script in a page. "javascript:" URLs are evaluated where the WebView can (KitKat and
 * later), which does not disturb the page's history, and loaded as URLs before that.
 */
public class WebViewJsUtils {
    private static final String JS_SCHEME = "javascript:";

    private WebViewJsUtils() {
    }

    public static void loadUrl(WebView webView, String url) {
        evaluate(webView, url);
    }

    public static void loadJavaScript(WebView webView, String js) {
        evaluate(webView, js);
    }

    public static void loadJavascript(WebView webView, String js) {
        evaluate(webView, js);
    }

    /** @param js script, with or without the "javascript:" prefix */
    public static void evaluate(WebView webView, String js) {
        if (webView == null || js == null) {
            return;
        }
        String script = js.startsWith(JS_SCHEME) ? js.substring(JS_SCHEME.length()) : js;
        if (script.length() == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(JS_SCHEME + script);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
