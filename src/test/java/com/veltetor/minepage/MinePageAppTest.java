package com.veltetor.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.usercenter2345.LoginCallBack;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.library1.model.User;
import com.veltetor.AppLaunch;
import com.veltetor.BrowserApplication;
import com.veltetor.base.CommonWebActivity;
import com.veltetor.gamepark.BridgeWebViewActivity;
import com.veltetor.homepages.HomeWebviewManager;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.setting.SettingsActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The mine page: its tab loads the page, whose bridge calls are answered: the tools' status, its
 * login (through the sign-in SDK), a tool's tap opens its screen, a game link opens the game park
 * page, which answers its own calls (the user's passid among them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class, shadows = MinePageAppTest.ScriptsWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinePageAppTest {

    /** Keeps every script the app runs in a page (the bridge's answers among them), not just the last. */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    public void theMinePageAnswersItsBridgeCalls() throws Exception {
        MockWebServer server = AppLaunch.serveEmptyJson();
        AppLaunch host = new AppLaunch();
        host.startBrowser();
        assertTrue(host.click("我的"));
        BridgeWebView page = HomeWebviewManager.getInstance().getWebView();
        assertEquals(H5UrlConfig.getMyWebUrl(), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, H5UrlConfig.getMyWebUrl());

        JSONObject status = call(page, "jsx_getMenuToolsStatus", "{}");
        assertEquals(200, status.getInt("code"));
        assertTrue(status.getJSONObject("data").has("isSmartNoPic"));

        assertEquals(200, call(page, "jsx_goToLogin", "{}").getInt("code"));
        User user = new User();
        user.setUid("u2");
        user.setId(8);
        user.setUsername("gamer");
        user.setPhone("13900000000");
        Method onSuccess = LoginCallBack.class.getDeclaredMethod("onSuccess", String.class, User.class, int.class);
        onSuccess.setAccessible(true);
        onSuccess.invoke(UserCenterSDK.getInstance().getLoginCallback(), "xxpass2", user, 1);
        host.settle();
        assertEquals(1, call(page, "jsx_isLogin", "").getJSONObject("data").getInt("isLogin"));

        assertEquals(200, call(page, "jsx_onToolClick", "{\"toolType\":\"0\"}").getInt("code"));
        assertTrue(host.follow() instanceof SettingsActivity);
        String common = server.url("/common").toString();
        assertEquals(200, call(page, "jsx_startCommonWebActivity", new JSONObject().put("url", common).toString()).getInt("code"));
        assertTrue(host.follow() instanceof CommonWebActivity);

        String game = server.url("/game").toString();
        call(page, "jsx_jumpPage", new JSONObject().put("jumpType", "2").put("jumpDeepLink", game).toString());
        Activity gamePark = host.follow();
        assertTrue(gamePark instanceof BridgeWebViewActivity);
        BridgeWebView gamePage = (BridgeWebView) AppLaunch.webView(gamePark);
        assertEquals(game, shadowOf(gamePage).getLastLoadedUrl());
        shadowOf(gamePage).getWebViewClient().onPageFinished(gamePage, game);
        JSONObject version = call(gamePage, "jsCallJavaAppVersionCode", "");
        assertEquals(200, version.getInt("code"));
        assertEquals("8", call(gamePage, "jsx_getPublicUserInfo", "").getJSONObject("data").getString("passId"));
        server.shutdown();
    }

    /** Posts a call as the page's bridge script does; returns the answer sent back to the page. */
    private static JSONObject call(BridgeWebView page, String method, String params) throws Exception {
        String callbackId = "cb_" + System.nanoTime();
        JSONObject data = new JSONObject().put("method", method).put("params", params);
        JSONObject call = new JSONObject().put("handlerName", "jsCallJavaAllInOne")
                .put("data", data.toString()).put("callbackId", callbackId);
        Object nativeBridge = shadowOf(page).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        nativeBridge.getClass().getMethod("postMessage", String.class).invoke(nativeBridge, call.toString());
        shadowOf(Looper.getMainLooper()).idle();
        for (String script : ScriptsWebView.scripts) {
            if (!script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
                continue;
            }
            String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
            JSONObject message = new JSONObject(new JSONTokener(quoted).nextValue().toString());
            if (callbackId.equals(message.optString("responseId"))) {
                return new JSONObject(message.getString("responseData"));
            }
        }
        throw new AssertionError("no answer to " + method);
    }
}
