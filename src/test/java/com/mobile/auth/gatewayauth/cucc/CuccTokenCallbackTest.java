package com.mobile.auth.gatewayauth.cucc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.unicom.xiaowo.login.net.PrecheckRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The carrier SDK's native library, which binds CuccAuth's native methods, cannot be had: with the
 * package instrumented, Robolectric makes its load a no-op, and the token answers are fed in here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mobile.auth.gatewayauth")
public class CuccTokenCallbackTest {
    private final List<String> heard = new ArrayList<>();

    private CuccAuth auth(int loginType) throws Exception {
        Constructor<CuccAuth> constructor = CuccAuth.class.getDeclaredConstructor(
                Context.class, TokenResultListener.class, String.class, String.class, int.class);
        constructor.setAccessible(true);
        CuccAuth auth = constructor.newInstance(RuntimeEnvironment.getApplication(), new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                heard.add("token " + result);
            }

            @Override
            public void onTokenFailed(String result) {
                heard.add("failed " + result);
            }
        }, "app", "secret", 5000);
        auth.loginType = loginType;
        auth.preLoginListener = new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                heard.add("prelogin " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String message) {
                heard.add("prelogin failed " + vendor);
            }
        };
        return auth;
    }

    @Test
    public void theCarriersNotAvailableAnswerFailsTheLogin() throws Exception {
        String answer = "{\"resultCode\":1,\"resultMsg\":\"" + PrecheckRequest.NOT_AVAILABLE + "\"}";
        new CuccTokenCallback(auth(1)).a(answer);
        assertEquals("[failed 获得的手机授权码失败：" + answer + ", prelogin failed CUCC]", heard.toString());
    }

    @Test
    public void anAccessCodeIsSignedAndHandedOnAndAPreLoginKeepsTheNumber() throws Exception {
        new CuccTokenCallback(auth(1)).a("{\"resultCode\":0,\"resultData\":{\"accessCode\":\"ac-9\"}}");
        String token = heard.get(0).substring("token ".length());
        JSONObject request = JSON.parseObject(new String(Base64.decode(token, Base64.NO_WRAP), "UTF-8"));
        assertEquals("ac-9 cu_xw android", request.getString("accessCode") + " " + request.getString("vendorKey")
                + " " + request.getString("osType"));
        assertEquals(32, request.getString("sign").length());

        heard.clear();
        CuccAuth preLogin = auth(4);
        new CuccTokenCallback(preLogin).a("{\"resultCode\":0,\"resultData\":{\"accessCode\":\"ac-4\",\"mobile\":\"186****0000\"}}");
        assertEquals("[prelogin CUCC]", heard.toString());
        assertEquals("186****0000", preLogin.preLoginParams.get("preLoginPhone"));
        assertEquals("ac-4", preLogin.preLoginParams.get("preLoginAccesscode"));
    }

    @Test
    public void aPreLoginWithoutTheNumberAnUnreadableAnswerOrAnUnknownTypeFailsOnce() throws Exception {
        new CuccTokenCallback(auth(4)).a("{\"resultCode\":0,\"resultData\":{\"accessCode\":\"ac-4\"}}");
        new CuccTokenCallback(auth(2)).a("not json");
        new CuccTokenCallback(auth(9)).a("{\"resultCode\":0,\"resultData\":{\"accessCode\":\"ac-9\"}}");
        assertEquals(6, heard.size());
        assertTrue(heard.get(0).startsWith("failed 获得的手机授权码失败："));
        assertTrue(heard.get(2).startsWith("failed 获得的手机授权码失败，json解析失败："));
    }
}
