package com.veltetor.js;

import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The page's side of sliding between pages ("scroll_switch"): the script of getJs reports, as
 * window.OperaCallback, whether a touch began on an element that scrolls sideways by itself; the
 * web view's parent then leaves that swipe to the page.
 */
public class OperaStub {

    private static final String JS = "(function(){if(window.operaStubInstalled){return;}"
            + "window.operaStubInstalled=true;"
            + "document.addEventListener('touchstart',function(e){var el=e.target;var h=false;"
            + "while(el&&el.nodeType===1&&el!==document.body){var s=window.getComputedStyle(el);"
            + "if(el.scrollWidth>el.clientWidth&&(s.overflowX==='auto'||s.overflowX==='scroll')){h=true;break;}"
            + "el=el.parentNode;}"
            + "if(window.OperaCallback){window.OperaCallback.onTouchHorizontalScroll(h);}},true);})();";

    private final WebView webView;

    public OperaStub(WebView webView) {
        this.webView = webView;
    }

    public static String getJs() {
        return JS;
    }

    @JavascriptInterface
    public void onTouchHorizontalScroll(final boolean horizontal) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(horizontal);
                }
            }
        });
    }
}
