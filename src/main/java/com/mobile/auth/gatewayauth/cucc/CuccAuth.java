/*
 * Sets up a gateway-auth object for a second vendor. The private constructor fills the inherited
 * context, listener, credential and timeout fields, gets UniAuthHelper from the given Context
 * itself, and sets a different vendor key and name. It calls a() last and, unlike the first vendor
 * class, applies no timeout to its helper here.
 */
package com.mobile.auth.gatewayauth.cucc;

import android.content.Context;
import android.content.Intent;

import com.mobile.auth.gatewayauth.BaseAuth;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.a_2;
import com.unicom.xiaowo.login.b_2;

public class CuccAuth extends BaseAuth {

    private static CuccAuth instance;

    private a_2 authListener;
    private b_2 uniListener;
    /**
     * Package-private so CuccTokenCallback can store the access code returned for login types 2, 4
     * and 5 and read it back when building pre-login data.
     */
    String preLoginAccessCode;
    private UniAuthHelper uniAuthHelper;

    static {
        // This is the same library as the other vendor class; a repeat load of an already loaded
        // library is ignored, so either class may initialize first.
        System.loadLibrary("alicomphonenumberauthsdk-releaseLog_alijtca_plus");
        instance = null;
    }

    private CuccAuth(Context context, TokenResultListener listener, String appId, String appKey, int timeOut) {
        super();
        this.context = context;
        this.resultListener = listener;

        this.appId = appId;
        this.appSecret = appKey;
        uniAuthHelper = UniAuthHelper.getInstance(this.context);
        this.timeout = timeOut;

        vendorKey = "cu_xw";
        vendorName = "CUCC";

        this.a();
    }

    public static native CuccAuth a(Context context, TokenResultListener listener, String appId, String appKey, int timeOut);

    @Override
    public final native void a();

    @Override
    public final native void a(Context context, String mobile, Intent intent, String csrf, TokenResultListener listener);

    @Override
    public final native void a(TokenResultListener listener);

    @Override
    public final native void a(String mobile, int timeout, PreLoginResultListener listener);

    @Override
    public final native void a(String thirdTokenCallback, TokenResultListener listener);

    @Override
    public final native void a(String mobile, String csrf, OnLoginPhoneListener listener);

    @Override
    public final native void b();

}
