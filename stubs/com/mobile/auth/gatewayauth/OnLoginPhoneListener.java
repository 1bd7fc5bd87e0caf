// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth;

/** Answer of a request for the SIM's phone number. */
public interface OnLoginPhoneListener {
    void onGetLoginPhone(String phone);

    void onGetFailed(String message);
}
