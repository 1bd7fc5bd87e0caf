// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge), which no registry serves:
// when a page has loaded it puts window.WebViewJavascriptBridge into it (registerHandler,
// callHandler, init) and hands on the messages the app queued before.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=1;"
            + "function send(m){window." + BridgeWebView.NATIVE_NAME + ".postMessage(JSON.stringify(m));}"
            + "var bridge={"
            + "init:function(f){handlers.__default=f;},"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var f=handlers[m.handlerName]||handlers.__default;if(f)f(m.data,r);}};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;"
            + "document.dispatchEvent(e);})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_JS, null);
        webView.onBridgeReady();
    }
}
