/*
 * Sets up a gateway-auth object for one vendor. The private constructor stores the context,
 * listener, credentials and timeout on inherited fields, gets the shared AuthnHelper, and sets a
 * fixed vendor key and name. It then calls a() and applies the timeout to the helper. All other
 * operations are native methods.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;
import android.content.Intent;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.BaseAuth;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

public class CmccAuth extends BaseAuth {

	private static CmccAuth instance;

	private AuthnHelper authnHelper;
	private TokenListener tokenListener;

	static {
		// Runs once at class initialization, so the library is loaded before any native method
		// here can be called; if it cannot be found, initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("alicomphonenumberauthsdk-releaseLog_alijtca_plus");
		instance = null;
	}

	private CmccAuth(Context context, TokenResultListener listener, String appId, String appKey, int timeOut) {
		super();
		this.context = context;
		this.resultListener = listener;

		this.appId = appId;
		this.appSecret = appKey;
		authnHelper = AuthnHelper.getInstance(this.context.getApplicationContext());
		this.timeout = timeOut;

		vendorKey = "cm_zyhl";
		vendorName = "CMCC";

		this.a();
		// The timeout goes to the helper only after a() has run.
		authnHelper.setOverTime(this.timeout);
	}

	public static native CmccAuth a(Context context, TokenResultListener listener, String appId, String appKey, int timeOut);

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
