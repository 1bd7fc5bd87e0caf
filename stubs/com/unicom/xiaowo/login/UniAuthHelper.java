// Stand-in for the China Unicom one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.unicom.xiaowo.login;

import android.content.Context;
import android.util.Log;

public class UniAuthHelper {

    private static UniAuthHelper instance;

    private UniAuthHelper() {
    }

    public static synchronized UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UniAuthHelper();
        }
        return instance;
    }

    public static void error(String message, Throwable throwable) {
        Log.e("UniAuthHelper", message, throwable);
    }
}
