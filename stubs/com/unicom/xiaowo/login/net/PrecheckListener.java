// Stand-in for the China Unicom one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.unicom.xiaowo.login.net;

/** Hears a pre-check request's answer: 1 and the body when the request went through. */
public interface PrecheckListener {
    void onResult(int resultCode, String response);
}
