// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;

import com.mobile.auth.gatewayauth.model.ReportStruct;
import com.mobile.auth.gatewayauth.utils.TimeUtils;

import java.util.HashMap;

/**
 * Base of one carrier's login. The carrier backends fill the fields; the results go to the
 * listeners through {@link #onSuccess}, {@link #onFailure} and {@link #handleResponse}.
 */
public abstract class BaseAuth {

    public Context context;
    public TokenResultListener resultListener;
    public PreLoginResultListener preLoginListener;
    public String appId;
    public String appSecret;
    public int timeout;
    public String vendorKey;
    public String vendorName;
    /** 1 login token, 2 phone number, 3 access token, 4 pre-login, 5 pre-login with agreement. */
    public int loginType;
    public String accessToken;
    public String mobile;
    public String csrf;
    public HashMap preLoginParams;
    public ReportStruct reportStruct = new ReportStruct();

    protected BaseAuth() {
        reportStruct.setStartTime(TimeUtils.getCurrentTime());
    }

    public abstract void a();

    public abstract void a(Context context, String mobile, Intent intent, String csrf, TokenResultListener listener);

    public abstract void a(TokenResultListener listener);

    public abstract void a(String mobile, int timeout, PreLoginResultListener listener);

    public abstract void a(String thirdTokenCallback, TokenResultListener listener);

    public abstract void a(String mobile, String csrf, OnLoginPhoneListener listener);

    public abstract void b();

    public void onSuccess(String vendor) {
        if (resultListener != null) {
            resultListener.onTokenSuccess(vendor);
        }
    }

    public void onFailure(String result, String code, String message) {
        if (resultListener != null) {
            resultListener.onTokenFailed(message);
        }
        if (preLoginListener != null) {
            preLoginListener.onTokenFailed(vendorName, message);
        }
    }

    /** The signed, encoded token request goes to the login listener as the login's result. */
    public void handleResponse(String encoded) {
        if (resultListener != null) {
            resultListener.onTokenSuccess(encoded);
        }
    }

    /** The agreement page with the fetched number is not drawn: the pre-login succeeds. */
    public void showAgreement(String mobile, String agreementName, String agreementUrl) {
        if (preLoginListener != null) {
            preLoginListener.onTokenSuccess(vendorName);
        }
    }
}
