package com.unicom.xiaowo.login.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unicom.xiaowo.login.net.PrecheckRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    private final List<String> results = new ArrayList<>();

    private void precheck(int mode) {
        AuthManager.getInstance().requestPrecheck(RuntimeEnvironment.getApplication(), mode, 5000, results::add);
    }

    @Test
    public void thePrecheckEndsWithTheCarriersNotAvailableAnswerOnce() throws Exception {
        precheck(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        JSONObject result = new JSONObject(results.get(0));
        assertEquals(1, result.getInt("resultCode"));
        assertEquals(PrecheckRequest.NOT_AVAILABLE, result.getString("resultMsg"));
    }

    @Test
    public void theCarriersAnswerIsReadByItsCode() throws Exception {
        precheck(2);
        PrecheckCallback callback = new PrecheckCallback(AuthManager.getInstance(), 2, RuntimeEnvironment.getApplication());
        callback.onResult(1, "{\"code\":\"103\",\"msg\":\"refused\",\"data\":\"trace-7\"}");
        callback.onResult(1, "not json");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject refused = new JSONObject(results.get(0));
        assertEquals("refused trace-7", refused.getString("resultMsg") + " " + refused.getString("traceId"));
        assertEquals(1, results.size());

        precheck(1);
        AuthManager.getInstance().handleAccessCode(RuntimeEnvironment.getApplication(), "ac-1", "186****0000");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject loggedIn = new JSONObject(results.get(1));
        assertEquals(0, loggedIn.getInt("resultCode"));
        assertEquals("ac-1", loggedIn.getJSONObject("resultData").getString("accessCode"));
        assertEquals(2, results.size());
    }

    @Test
    public void withNoAnswerTheTimeOutFails() throws Exception {
        AuthManager.getInstance().reset();
        CallbackDispatcher.getInstance().setListener(results::add);
        new CleanupTask(AuthManager.getInstance()).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("timeout", new JSONObject(results.get(0)).getString("resultMsg"));
    }
}
