// Stand-in for the China Unicom one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.unicom.xiaowo.login.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Sends the pre-check over the carrier's network; there is none here, so it answers that. */
public class PrecheckRequest {

    public static final String NOT_AVAILABLE = "one-key login not available: no carrier network";

    public static void send(Context context, final PrecheckListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(0, NOT_AVAILABLE);
            }
        });
    }
}
