package com.veltetor.starunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserApplication;
import com.veltetor.homepages.TaskCenterWebFragment;
import com.veltetor.jsbridge.H5UrlConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockWebServer;

/** The jobs of the task center and its rewards, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskJobsTest {
    private final MockWebServer server = new MockWebServer();
    private AppLaunch host;
    private BrowserActivity browser;

    @Before
    public void start() throws Exception {
        server.start();
        AppLaunch.routeTo(server);
        host = new AppLaunch();
        browser = host.startBrowser();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTaskCenterIntentOpensItsPageWhoseBridgeCallsAreAnswered() throws Exception {
        browser.doOnNewIntent(new Intent("com.view.toTaskCenter"));
        host.settle();
        TaskCenterWebFragment page = null;
        for (Fragment each : browser.getSupportFragmentManager().getFragments()) {
            if (each instanceof TaskCenterWebFragment && each.isVisible()) {
                page = (TaskCenterWebFragment) each;
            }
        }
        assertNotNull(page);
        BridgeWebView webView = webViewOf(page);
        assertEquals(H5UrlConfig.getTaskCenterUrl(), shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, H5UrlConfig.getTaskCenterUrl());

        assertEquals(1, data(call(webView, "jsx_canShowTurntable", "{}")).getInt("canShow"));
        assertEquals(200, new JSONObject(call(webView, "jsx_turntableCloseHasClicked", "{}")).getInt("code"));
        assertEquals(0, data(call(webView, "jsx_canShowTurntable", "{}")).getInt("canShow"));
        JSONObject antiCheating = data(call(webView, "jsx_getAntiCheatingData", "{\"taskId\":1}"));
        assertEquals(1, antiCheating.getInt("taskId"));
        assertTrue(antiCheating.getJSONObject("antiCheating").getLong("timestamp") > 0);
        assertEquals(200, new JSONObject(call(webView, "jsx_getHighAmountTaskInfo", "{}")).getInt("code"));
        assertTrue(data(call(webView, "jsx_getNotificationState", "{}")).has("notificationState"));
        assertEquals(200, new JSONObject(call(webView, "jsx_onCheckInFinished", "{\"subCode\":1,\"subMsg\":\"\"}")).getInt("code"));
        assertEquals(200, new JSONObject(call(webView, "jsx_onTaskClick", "{\"taskId\":2}")).getInt("code"));
        assertEquals(200, new JSONObject(call(webView, "jsx_onTaskDataUpdated", "{\"switchData\":\"{}\"}")).getInt("code"));
    }

    private static BridgeWebView webViewOf(Object fragment) throws Exception {
        for (Class<?> type = fragment.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("webView");
                field.setAccessible(true);
                return (BridgeWebView) field.get(fragment);
            } catch (NoSuchFieldException e) {
                // the superclass holds it
            }
        }
        throw new AssertionError("no webView");
    }

    private static JSONObject data(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(answer, 200, json.getInt("code"));
        return json.getJSONObject("data");
    }

    /** Calls the app as the page's bridge script does (jsCallJavaAllInOne) and returns the answer sent back to the page. */
    static String call(BridgeWebView webView, String method, String params) throws Exception {
        JSONObject data = new JSONObject().put("method", method).put("params", params);
        JSONObject message = new JSONObject().put("handlerName", "jsCallJavaAllInOne")
                .put("data", data.toString()).put("callbackId", "cb_" + System.nanoTime());
        Object nativeBridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        nativeBridge.getClass().getMethod("postMessage", String.class).invoke(nativeBridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString()).getString("responseData");
    }
}
