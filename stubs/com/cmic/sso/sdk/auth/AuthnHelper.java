// Stand-in for the China Mobile one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class AuthnHelper {

    private static AuthnHelper instance;
    private long overTime;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** Time-out of a token request, in milliseconds. */
    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }
}
