// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.manager;

import android.content.Context;

/** The pre-login data stays in the auth object; the stand-in writes no copy to disk. */
public class PreLoginStore {
    public static void save(Context context) {
    }
}
