// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.mobile2345.ads.ad.splash;

/** Listener of a splash ad, with empty bodies for the events a caller does not need. */
public abstract class MobSplashAdListenerAdapter {

    public void onAdPresent() {
    }

    public void onAdExposure() {
    }

    public void onAdClicked() {
    }

    public void onAdTick(long millisUntilFinished) {
    }

    public void onAdDismissed() {
    }

    public void onAdFail(String message) {
    }
}
