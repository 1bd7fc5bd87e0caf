package com.unicom.xiaowo.login.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unicom.xiaowo.login.AuthCallback;
import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.config.DeviceConfig;
import com.unicom.xiaowo.login.net.PrecheckRequest;

import org.json.JSONObject;

/**
 * Runs one pre-check at a time: the listener hears one result, from the carrier's answer or from
 * the time-out, whichever comes first.
 */
public class AuthManager {
    private static volatile AuthManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CleanupTask timeoutTask;

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the carrier for the number of this SIM. Mode 1 logs in with the access code that comes
     * back; any other mode hands the answer on as it is.
     */
    public void requestPrecheck(Context context, int mode, long timeoutMs, AuthCallback callback) {
        reset();
        CallbackDispatcher.getInstance().setListener(callback);
        DeviceConfig.setPrecheckState(1);
        timeoutTask = new CleanupTask(this);
        handler.postDelayed(timeoutTask, timeoutMs);
        PrecheckRequest.send(context, new PrecheckCallback(this, mode, context));
    }

    /** The login's result is the access code with the number it belongs to. */
    final void handleAccessCode(Context context, String accessCode, String mobile) {
        if (TextUtils.isEmpty(accessCode)) {
            CallbackDispatcher.getInstance().postFailureMessage("");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("accessCode", accessCode);
            data.put("mobile", mobile);
            CallbackDispatcher.getInstance().postSuccess("", data.toString());
        } catch (Exception e) {
            UniAuthHelper.error("handleAccessCode error!", e);
            CallbackDispatcher.getInstance().postFailureMessage("");
        }
    }

    /** The time-out: the pre-check fails unless a result was sent already. */
    final void cleanup() {
        timeoutTask = null;
        CallbackDispatcher.getInstance().postFailureMessage("timeout");
    }

    /** A result was sent: the time-out is no longer needed. */
    public void reset() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
}
