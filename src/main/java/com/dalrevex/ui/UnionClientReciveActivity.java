/*
 * Receives a request that starts this SDK for a merged login: it reads the cookie, source package
 * and mid from the intent. When all three are present and the SDK has a union callback, it passes
 * them with that callback to UnionLoginHelper.login. It adds its own finishing callback to the SDK
 * and registers with UiOptionManager on creation, and removes both in onDestroy. Errors, timeouts
 * and the page hooks finish the activity.
 */
package com.dalrevex.ui;

import usercenter.union.storage.UnionLoginHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalrevex.callback.IUnionCallback;
import com.usercenter2345.R;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.manager.UiOptionManager;
import com.usercenter2345.callback.UiOptionActionCallBack;
import com.usercenter2345.library1.UserCenterConfig;
import com.usercenter2345.library1.model.User;

/**
 * 用于接收合并时拉起SDK的request
 *
 */

public class UnionClientReciveActivity extends Activity implements UiOptionActionCallBack {

    /**
     * Closes this activity on the outcome of the login; on success it closes only when
     * UserCenterConfig.autoFinish is set.
     */
    private IUnionCallback callback = new IUnionCallback() {
        @Override
        public void onSuccess(String packageName, User user) {
            if(UserCenterConfig.autoFinish) {
                finish();
            }
        }

        @Override
        public void onError() {
            finish();
        }

        @Override
        public void onTimeOut() {
            finish();
        }
    };

    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        final String cookie = intent.getStringExtra("key_cookie");
        final String fromPackage = intent.getStringExtra(UnionAuthorizationActivity.PACKAGE_NAME_FROM);
        final String mid = intent.getStringExtra("key_mid");
        // The SDK's callback is read before this activity adds its own; it receives the login
        // result and any error for missing extras.
        IUnionCallback unionCallback = UserCenterSDK.getInstance().getUnionCallback();

        // Added before the checks, so onDestroy can always remove it, even on the early-failure
        // path.
        UserCenterSDK.getInstance().addUnionCallback(callback);
        // Any missing extra counts as an error; the request is not attempted.
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(fromPackage) || TextUtils.isEmpty(mid)) {
            if(unionCallback != null) {
                unionCallback.onError();
            }
            finish();
        } else {
            if(unionCallback != null) {
                Log.i("unionlog", "UnionClientReciveActivity -> onStartCommand:   UserCenterHttpHelper.login");
                UnionLoginHelper.login(this, mid, cookie, fromPackage, unionCallback, false);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_client_recive);

        // Registers this activity so the UI option flow can call enterNextPage or hideLoadingDlg,
        // both of which finish it.
        UiOptionManager.getInstance().register(this);

        Log.i("unionlog", "UnionClientReciveActivity - onCreate");
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Undoes what handleIntent and onCreate added, so the SDK does not keep a finished
        // activity.
        UserCenterSDK.getInstance().removeUnionCallBack(callback);
        UiOptionManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void enterNextPage() {
        finish();
    }

    @Override
    public void hideLoadingDlg() {
        finish();
    }
}
