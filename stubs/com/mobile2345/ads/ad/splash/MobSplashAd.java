// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.mobile2345.ads.ad.splash;

import android.os.Handler;
import android.os.Looper;

import com.we.protocal.splash.SplashAdOptions;

/** A splash ad request. */
public class MobSplashAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SplashAdOptions options;

    public MobSplashAd(SplashAdOptions options) {
        this.options = options;
    }

    /** No ad ever fills: the listener hears onAdFail("no ad") on the main thread. */
    public void loadAd() {
        final SplashAdOptions current = options;
        if (current == null || current.adListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (options == current) {
                    current.adListener.onAdFail("no ad");
                }
            }
        });
    }

    /** Drops the request: a pending answer is no longer delivered. */
    public void destroyAd() {
        options = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
