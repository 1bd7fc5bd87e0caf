// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
// The SDK's screens (login, avatar, nickname, phone binding) are not drawn here, and there is no
// account server: a login answers "not logged in", never a made-up user.
package com.usercenter2345;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dalrevex.callback.ILoginInBackgroundCallBack;
import com.dalrevex.callback.IUnionCallback;
import com.usercenter2345.callback.UserInfoRequestCallBack;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.UserCenterConfig;
import com.usercenter2345.listener.ImageLoaderListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import user.center.model.AccountRecord;

public class UserCenterSDK {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_LOGGED_IN = -1;
    public static final String MESSAGE_NOT_LOGGED_IN = "not logged in";
    /** The union-login screen of another app, started with the asking app's package. */
    static final String AUTHORIZATION_ACTIVITY = "com.dalrevex.ui.UnionAuthorizationActivity";

    private static final UserCenterSDK INSTANCE = new UserCenterSDK();

    private Context context;
    private UcDefaultConfig config;
    private IUnionCallback unionCallback;
    private LoginCallBack loginCallback;
    private final List<IUnionCallback> unionCallbacks = new ArrayList<>();

    public static UserCenterSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, UcDefaultConfig config, UcInitCallBack callBack) {
        this.context = application.getApplicationContext();
        this.config = config;
        UserCenterConfig.MID = config.getMid();
        if (callBack != null) {
            callBack.initResult(CODE_SUCCESS, "success");
        }
    }

    public Context getContext() {
        return context;
    }

    /** The SDK's screens, which would change the user's data, are not drawn: nothing changes. */
    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
    }

    /** The SDK's screens, which would load images, are not drawn. */
    public void setImageLoaderListener(ImageLoaderListener listener) {
    }

    /** No login screen is drawn here: the callback hears "not logged in" (and is kept, as the SDK's screen would keep it). */
    public void toLoginActivity(Context context, boolean show, LoginCallBack callback) {
        loginCallback = callback;
        if (callback != null) {
            callback.onFail(CODE_NOT_LOGGED_IN, MESSAGE_NOT_LOGGED_IN);
        }
    }

    /** A silent login through another app's account: there is none here. */
    public void loginInBackground(Context context, ILoginInBackgroundCallBack callback) {
        if (callback != null) {
            callback.onLoginInBackgroundStart();
            callback.onError();
        }
    }

    /** The user's data lives on the account server, which is not here: "not logged in". */
    public void requestUserInfo(UserInfoRequestCallBack callback, int type) {
        if (callback != null) {
            callback.onFail(CODE_NOT_LOGGED_IN, MESSAGE_NOT_LOGGED_IN);
        }
    }

    /** No avatar is known. */
    public void getAvatar(GetAvatorCallback callback) {
        if (callback != null) {
            callback.getAvatorResult(false, null);
        }
    }

    /** No nickname is known. */
    public void getNickname(GetNicknameCallback callback) {
        if (callback != null) {
            callback.getNicknameResult(null);
        }
    }

    /** The app keeps its account itself; the stand-in holds no session. */
    public void updateAccount(String phone, String userId, String passId) {
    }

    public void removeAccount() {
    }

    public void toChangeAvatar(Activity activity) {
    }

    public void toModifyNicknameActivity() {
    }

    public void toBindPhoneActivity(Activity activity) {
    }

    /** Accounts of other apps that share their sign-in: none here. */
    public List<AccountRecord> getFilterAccountList() {
        return Collections.emptyList();
    }

    /** Package name to signature MD5 of the apps whose union login is trusted. */
    public HashMap<String, String> getRules() {
        return config == null ? null : config.getUnionLoginRules();
    }

    /** Asks the app that holds the account to authorise us; without it the callback hears onError. */
    public void startAuthorizationActivity(Context context, String packageName, IUnionCallback callback) {
        unionCallback = callback;
        Intent intent = new Intent().setClassName(packageName, AUTHORIZATION_ACTIVITY)
                .putExtra("package_from", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /** The callback of the last login asked for. */
    public LoginCallBack getLoginCallback() {
        return loginCallback;
    }

    /** The callback of the union login that is waiting for its answer. */
    public IUnionCallback getUnionCallback() {
        return unionCallback;
    }

    public void addUnionCallback(IUnionCallback callback) {
        if (callback != null && !unionCallbacks.contains(callback)) {
            unionCallbacks.add(callback);
        }
    }

    public void removeUnionCallBack(IUnionCallback callback) {
        unionCallbacks.remove(callback);
    }

    /** Tells the screens that wait on a union login that it failed. */
    public void notifyUnionError() {
        for (IUnionCallback callback : new ArrayList<>(unionCallbacks)) {
            callback.onError();
        }
    }
}
