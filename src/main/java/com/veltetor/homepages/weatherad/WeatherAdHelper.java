package com.veltetor.homepages.weatherad;

import com.veltetor.homepages.weather.HomePageWeatherView;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;

/**
 * Shows the weather slot's operation ad: one with a jump target through WeatherJumpAd, else
 * the task-centre picture of WeatherOperateAd.
 */
public class WeatherAdHelper {
    private WeatherAdBase ad;

    public void show(HomePageWeatherView view, WeatherADNetDataBean data) {
        if (view == null) {
            return;
        }
        boolean jump = data != null && data.weather != null && data.weather.data != null && data.weather.data.jump != null;
        if (ad == null || jump != (ad instanceof WeatherJumpAd)) {
            if (ad != null) {
                ad.hideAd();
            }
            ad = jump ? new WeatherJumpAd() : new WeatherOperateAd();
            ad.attach(view.getOperationAdContainer());
        }
        ad.updateAd(data);
    }
}
