// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.mobile2345.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.we.interfaces.SdkInitListener;

/** Starts the ad SDK. */
public class MobileAds {

    /**
     * Starting needs nothing from a server, so it always succeeds; the listener hears it on the
     * main thread. Ads asked for later still never fill.
     */
    public static void init(Context context, boolean debug, final SdkInitListener listener, boolean privacyAgreed) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
