/*
 * Checks account API JSON replies for the session-expired code 600 or the server error code 500.
 * When the session has expired and credentials are stored, it clears the AccountManager session,
 * calls logout on PlanetSDKHelper and SdkNewsHelper, and resets UserGuideManager. It then posts a
 * delayed retry message to the caller's Handler.
 */
package com.veltetor.account.api;

import android.os.Handler;
import android.os.Message;

import network.http.request.callback.JsonCallback;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.session.AccountManager;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.starunion.userguide.UserGuideManager;

/**
 * 账号系统响应处理
 * 登录失效处理
 */
public class AccountResponseHandler extends JsonCallback {

    public static final int MAX_ATTEMPTS = 5;
    public static final int RETRY_COUNT = 3;
    public static final String CODE_KEY = "code";
    public static final int MSG_RETRY = 4;
    public static final int CODE_SESSION_EXPIRED = 600;//登陆状态失效
    public static final int CODE_SERVER_ERROR = 500;


    /**
     * 判断是否需要登录
     *
     * @param json json
     */
    public boolean isSessionExpired(JSONObject json) {
        // A null reply counts as an expired session, while isServerError treats a null reply as no
        // error.
        if (json == null) {
            return true;
        }
        if (json.containsKey(CODE_KEY)) {
            // If the code cannot be read as an int, the -1 default stays, so neither 600 nor 500
            // matches and the method returns false.
            int statusCode = -1;
            try {
                statusCode = json.getIntValue(CODE_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statusCode == CODE_SESSION_EXPIRED;
        }
        return false;
    }

    /**
     * 判断服务端错误
     *
     * @param json json
     */
    public boolean isServerError(JSONObject json) {
        if (json == null) {
            return false;
        }
        if (json.containsKey(CODE_KEY)) {
            int statusCode = -1;
            try {
                statusCode = json.getIntValue(CODE_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statusCode == CODE_SERVER_ERROR;
        }
        return false;
    }

    /**
     * 注销用户
     */
    public void handleSessionExpired(Handler H, JSONObject json) {
        // The message's arg1 becomes MSG_RETRY itself; for example, a {"code":600} reply with
        // stored credentials yields a message with what 4 and arg1 4.
        handleSessionExpiredWithDelay(H, json, MSG_RETRY);
    }

    /**
     * 延迟注销用户
     *
     * @param json
     */
    public void handleSessionExpiredWithDelay(Handler handler, JSONObject json, int msgData) {

        if (isSessionExpired(json)) {
            if (AccountManager.getInstance().hasCredentials()) {
                // With a null handler nothing at all is done, not even the logout, so the session
                // is cleared only when the retry message can be posted.
                if (handler != null) {
                    AccountManager.getInstance().logout();
                    PlanetSDKHelper.getInstance().logout2();
                    SdkNewsHelper.logout();
                    UserGuideManager.getInstance().reset();
                    Message message = handler.obtainMessage(MSG_RETRY);
                    message.arg1 = msgData;
                    // The message's what is always MSG_RETRY and only arg1 carries msgData; the
                    // message is delivered 150 ms after the logout calls have run.
                    handler.sendMessageDelayed(message, 150);
                }
            }
        }
    }
}
