// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.protocal.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mobile2345.ads.ad.splash.MobSplashAdListenerAdapter;

/** What a splash ad request is made with; built with Builder. */
public class SplashAdOptions {

    public Activity activity;
    public ViewGroup adContainer;
    public View skipContainer;
    public boolean hotStart;
    public MobSplashAdListenerAdapter adListener;
    public int timeoutMillis;

    public static class Builder {

        private final SplashAdOptions options = new SplashAdOptions();

        public Builder activity(Activity activity) {
            options.activity = activity;
            return this;
        }

        public Builder adContainer(ViewGroup adContainer) {
            options.adContainer = adContainer;
            return this;
        }

        public Builder skipContainer(View skipContainer) {
            options.skipContainer = skipContainer;
            return this;
        }

        public Builder hotStart(boolean hotStart) {
            options.hotStart = hotStart;
            return this;
        }

        public Builder adListener(MobSplashAdListenerAdapter adListener) {
            options.adListener = adListener;
            return this;
        }

        public Builder timeoutMillis(int timeoutMillis) {
            options.timeoutMillis = timeoutMillis;
            return this;
        }

        public SplashAdOptions build() {
            return options;
        }
    }
}
