/*
 * After a login, requests the user's profile and stores what comes back. loadLoginInfo sends the
 * request through AccountRequester with a LoginInfoCallback that holds the login view only weakly.
 * On a reply with code 200 and data, the callback saves the account to AccountManager and signs in
 * the user center and SDK helpers when a phone number is present. It then refreshes the cached
 * avatar, sets the user-info flag and reports success or failure to the view. onFinish hides the
 * view's progress bar.
 */
package com.veltetor.account.login;

import network.http.request.callback.JsonCallback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.api.AccountRequester;
import com.veltetor.account.session.AccountManager;
import com.veltetor.account.ui.view.IBaseLoginView;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.usercenter.UserCenterManager;
import com.lzy.okgo.model.Response;
import com.usercenter2345.GetAvatorCallback;
import com.we.config.BusinessConfig;

import java.lang.ref.WeakReference;

/**
 * 登录后，加载用户信息
 */
public class LoginInfoLoader {

    public static void loadLoginInfo(IBaseLoginView loginView) {
        AccountRequester.requestUserInfo(new LoginInfoCallback(loginView));
    }

    public static class LoginInfoCallback extends JsonCallback {

        /**
         * The reference is weak so a pending request does not keep a closed login screen alive;
         * each callback skips the view once it has been collected.
         */
        private WeakReference<IBaseLoginView> viewRef;

        public LoginInfoCallback(IBaseLoginView loginView) {
            viewRef = new WeakReference<>(loginView);
        }

        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            IBaseLoginView loginView = viewRef.get();
            if (loginView != null) {
                loginView.onLoginInfoRequestError();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            IBaseLoginView loginView = viewRef.get();
            if (loginView != null) {
                loginView.dismissProgressBar();
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);

            boolean success = false;
            JSONObject json = response.body();
            IBaseLoginView loginView = viewRef.get();
            if (loginView != null) {
                // Called for every reply that reaches onSuccess, before the body is checked, so a
                // reply that fails below leads to both onLoginInfoRequestSuccess and
                // onLoginInfoRequestError.
                loginView.onLoginInfoRequestSuccess();
            }

            if (json != null && json.containsKey("code")) {
                try {
                    // The code is read as a string and then parsed, so "200" and 200 both pass,
                    // while a non-numeric code throws, is caught below and ends as an error.
                    int statusCode = Integer.parseInt(json.getString("code"));
                    // A reply with code 200 but no data key leaves success false, while a data key
                    // whose value is null still counts as success with nothing saved.
                    if (statusCode == 200 && json.containsKey("data")) {

                        JSONObject dataJson = json.getJSONObject("data");
                        if (dataJson != null) {

                            String uid = dataJson.getString("uid");
                            String passid = dataJson.getString("");
                            String username = dataJson.getString("username");
                            dataJson.getString("nickname");
                            String phone = dataJson.getString("phone");
                            String gender = dataJson.getString("gender");

                            StatisticsReporter2.report(new String[]{});
                            if (TextUtils.isEmpty(uid)) {
                                StatisticsReporter2.report(new String[]{});
                            }
                            // saveLogin runs before the phone branch, which reads getCookie and
                            // getUserCookie back from AccountManager.
                            AccountManager.getInstance().saveLogin(uid, passid, username, phone, gender);

                            //如果是手机登录
                            if (!TextUtils.isEmpty(phone)) {
                                // Only an account with a non-empty phone is pushed to
                                // UserCenterManager, PlanetSDKHelper and SdkNewsHelper; an empty
                                // phone skips all of them.
                                StatisticsReporter2.report(new String[]{});

                                UserCenterManager.getInstance().updateAccount2(phone, AccountManager.getInstance().getCookie(),
                                        passid);

                                PlanetSDKHelper.getInstance().login2(CompatBrowser.getApplication(),
                                        AccountManager.getInstance().getUserCookie(), phone, true);
                                SdkNewsHelper.login(phone, passid);
                                // BusinessConfig keeps its earlier pass id when this one is empty.
                                if (!TextUtils.isEmpty(passid)) {
                                    BusinessConfig.setPassId(passid);
                                }
                            }

                            // The cached avatar is removed before the asynchronous request, so a
                            // failed or empty result leaves no avatar from an earlier account
                            // behind.
                            PreferenceUtils.remove(CompatBrowser.getApplication(), "Avator");
                            UserCenterManager.getInstance().requestAvatar(new GetAvatorCallback() {
                                @Override
                                public void getAvatorResult(boolean success, String avator) {
                                    if (success && !TextUtils.isEmpty(avator)) {
                                        PreferenceUtils.putString(CompatBrowser.getApplication(), "Avator", avator);
                                    }
                                }
                            });
                            // Set as soon as the user data has been processed, without waiting for
                            // the avatar callback.
                            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "flag_request_user_info", true);
                        }
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // onLoginSuccess is reached only when a code of 200 together with a data key was
            // parsed without an exception.
            if (success) {
                if (loginView != null) {
                    loginView.onLoginSuccess();
                }
            } else {
                if (loginView != null) {
                    loginView.onLoginInfoRequestError();
                }
            }
        }
    }

}
