/*
 * Builds request-parameter JSON from the account session (passid, cookie), an optional task id, a
 * seconds timestamp, a caller-built action and client info, then encrypts it with
 * BrowserApi.encryptParams. requestCommonMsg and requestClientMsg do this on BackgroundExecutor
 * and always hand the result, or null on failure, to the callback on the main thread.
 * buildParamsString does the same work synchronously, without client info. buildParams has one
 * side effect: with taskId -1 it consumes the account's logged-in flag. The numeric CODE constants
 * are response codes that StarTaskUtils compares against.
 */
package com.veltetor.starunion.utils;

import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.starunion.reward.RewardDataUtils;
import com.veltetor.utils.BrowserApi;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Response codes compared against StarTaskBean.subCode; StarTaskUtils.showTaskError matches
     * 10022, 10006 and 10016.
     */
    public static final int CODE_10013 = 10013;
    public static final int CODE_10019 = 10019;

    public static final int CODE_10022 = 10022;




    private static final String HEADER_KEY = "header";
    public static final String EMPTY_STRING = "";
    public static final String BLANK_STRING = "";
    private static final String DEFAULT_STRING = "";
    /**
     * These key texts equal the literal keys buildParams writes, but buildParams does not read
     * these constants, so changing one leaves the other as it was.
     */
    private static final String TASK_ID_KEY = "taskid";
    private static final String IS_REG_KEY = "isReg";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String ACTION_KEY = "action";
    private static final String CLIENT_KEY = "client";





    public static final String TASK_CPC_TEST_TYPE = "taskCpcTestType";


    /**
     * CODE_1 is the value written under "isReg".
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;


    public static final int CODE_10000 = 10000;
    public static final int CODE_10017 = 10017;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10016 = 10016;
    public static final int CODE_10010 = 10010;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10012 = 10012;
    public static final int CODE_10011 = 10011;


    /**
     * 在后台线程组装并加密公共参数，结果回调到主线程
     *
     * @param taskId 需要携带taskid，不需要则为-1
     * @param action 业务层组装好的action参数
     */
    public static void requestCommonMsg(final int taskId, final JSONObject action, final GetCommonMsgCallback callback) {
        // Account lookup and encryption run off the main thread, so it is not blocked.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // true adds the "client" object that buildParamsString leaves out.
                JSONObject params = buildParams(taskId, action, true);
                String resultMsg = null;
                try {
                    // If encryption throws, resultMsg stays null and the callback receives null.
                    resultMsg = BrowserApi.encryptParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String resultText = resultMsg;

                // The callback always fires, on the main thread, whether encryption succeeded or
                // not.
                Browser.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetResult(resultText);
                        }
                    }
                });
            }
        });
    }

    public static JSONObject buildParams(int taskId, JSONObject action, boolean useClientInfo) {
        JSONObject params = new JSONObject();
        // Every field is added only when present, and any exception is caught, so the caller may
        // get a partial object but never an exception.
        try {

            String passId = AccountManager.getInstance().getPassid();
            if (!TextUtils.isEmpty(passId)) {
                params.put("passid", passId);
            }

            String uCookie = AccountManager.getInstance().getUserCookie();
            if (!TextUtils.isEmpty(uCookie)) {
                params.put("cookieI", uCookie);
            }

            // Added only when RewardDataUtils.isPositiveValue accepts the id, so the -1 "no task"
            // value leaves "taskid" out.
            if (RewardDataUtils.isPositiveValue(taskId)) {
                params.put("taskid", taskId);
            }

            // This consumes the flag: the first -1 call after login adds isReg=1 and clears it,
            // and a second -1 call adds nothing.
            if (taskId == -1 && AccountManager.getInstance().isLoggedIn()) {
                params.put("isReg", CODE_1);
                AccountManager.getInstance().setLoggedIn(false);
            }

            // The timestamp is in seconds by integer division: 12345 ms gives 12.
            params.put("timestamp", System.currentTimeMillis() / 1000);
            if (action != null) {
                params.put("action", action);
            }

            if (useClientInfo) {
                JSONObject clientInfo = StatisticsReporter.getClientInfo();
                if (clientInfo != null) {
                    params.put("client", clientInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * @param taskId 需要携带taskid，不需要则为-1
     * @param action 业务层组装好的action参数
     */
    public static String buildParamsString(int taskId, final JSONObject action) {
        // Runs on the caller's thread, including encryption, and returns null if encryption
        // throws.
        JSONObject params = buildParams(taskId, action, false);
        String resultMsg = null;
        try {
            resultMsg = BrowserApi.encryptParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMsg;
    }

    /**
     * 在后台线程组装并加密客户端参数，结果回调到主线程
     */
    public static void requestClientMsg(final GetCommonMsgCallback callback) {
        // Sends only cookie, timestamp and client info: no passid, taskid, isReg or action.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String resultMsg = null;
                try {
                    JSONObject params = new JSONObject();
                    String uCookie = AccountManager.getInstance().getUserCookie();
                    if (!TextUtils.isEmpty(uCookie)) {
                        params.put("cookieI", uCookie);
                    }
                    params.put("timestamp", System.currentTimeMillis() / 1000);
                    JSONObject clientInfo = StatisticsReporter.getClientInfo();
                    if (clientInfo != null) {
                        params.put("client", clientInfo);
                    }
                    // Any exception in this block, including a failed put, leaves resultMsg null
                    // for the callback.
                    resultMsg = BrowserApi.encryptParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String resultText = resultMsg;

                Browser.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetResult(resultText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the encrypted parameter string, or null when building or encryption failed.
     */
    public interface GetCommonMsgCallback {
        void onGetResult(String msg);
    }
}
