// Stand-in for the China Unicom one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.unicom.xiaowo.login;

/** Hears the JSON result of a login or pre-check. */
public interface AuthCallback {
    void onResult(String result);
}
