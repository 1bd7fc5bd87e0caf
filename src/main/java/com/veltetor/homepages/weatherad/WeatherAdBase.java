package com.veltetor.homepages.weatherad;

import android.view.View;
import android.view.ViewGroup;

import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;

/**
 * A weather ad in its container on the home page's weather block; hidden until its picture is
 * ready.
 */
abstract class WeatherAdBase {
    protected ViewGroup adContainer;

    void attach(ViewGroup container) {
        adContainer = container;
    }

    public void hideAd() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public abstract void updateAd(WeatherADNetDataBean adDataBean);
}
