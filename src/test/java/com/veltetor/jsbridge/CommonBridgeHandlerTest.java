package com.veltetor.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch behind jsCallJavaAllInOne: the page's method name picks the handler method, its
 * params reach it, the answer goes back to the page's callback, and an unknown or malformed call
 * is answered "not found".
 */
@RunWith(RobolectricTestRunner.class)
public class CommonBridgeHandlerTest {

    private final List<String> calls = new ArrayList<>();
    private BridgeWebView webView;

    @Before
    public void setUp() {
        ICommonBridgeHandler recorder = (ICommonBridgeHandler) Proxy.newProxyInstance(
                ICommonBridgeHandler.class.getClassLoader(), new Class<?>[]{ICommonBridgeHandler.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + " " + args[0]);
                        ((CallBackFunction) args[1]).onCallBack("{\"code\":200}");
                        return null;
                    }
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new BridgeWebView(activity);
        activity.setContentView(webView);
        webView.registerHandler("jsCallJavaAllInOne", new CommonBridgeHandler(recorder));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://page.example.com/");
    }

    @Test
    public void methodNamesReachTheirHandlersAndUnknownCallsAreNotFound() throws Exception {
        String answer = call("{\"method\":\"jsx_getData\",\"params\":\"{\\\"key\\\":\\\"k\\\"}\"}");
        assertEquals("jsxGetData {\"key\":\"k\"}", calls.get(0));
        assertEquals(200, new JSONObject(answer).getInt("code"));

        call("{\"method\":\"jsCallJavaHandleBack\"}");
        assertEquals("jsCallJavaGoBack ", calls.get(1));

        assertEquals(BridgeConstants.STATUS_NOT_FOUND, new JSONObject(call("{\"method\":\"jsx_noSuchMethod\"}")).getInt("code"));
        assertEquals(BridgeConstants.STATUS_NOT_FOUND, new JSONObject(call("{\"params\":\"{}\"}")).getInt("code"));
        assertEquals(BridgeConstants.STATUS_NOT_FOUND, new JSONObject(call("")).getInt("code"));
        assertEquals(2, calls.size());
    }

    /** Posts the call as the page's bridge script does and returns the answer sent back to the page. */
    private String call(String data) throws Exception {
        JSONObject message = new JSONObject();
        message.put("handlerName", "jsCallJavaAllInOne");
        message.put("data", data);
        message.put("callbackId", "cb_" + System.nanoTime());
        Object nativeBridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        nativeBridge.getClass().getMethod("postMessage", String.class).invoke(nativeBridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        JSONObject response = new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString());
        return response.getString("responseData");
    }
}
