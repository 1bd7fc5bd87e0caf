/*
 * Drives the home page weather card: it loads cached weather and ad data from shared preferences,
 * fetches fresh data over the network, and pushes the results to a HomePageWeatherView. Disk
 * reads, writes and request starts run on BackgroundExecutor, and results reach the view through a
 * main-looper Handler keyed by message codes. Network callbacks hold the presenter through weak
 * references, so a pending request does not keep it alive. A successful weather response is
 * stamped with an update time in seconds, kept in currentWeather, shown and written back to
 * preferences; a location failure retries with the cached city id. The error view appears only
 * while no weather with a positive update time is held.
 */
package com.veltetor.homepages.weather;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.veltetor.IHomeControlService;
import com.veltetor.PreferenceKeys;
import com.veltetor.R;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.epermission.PrivacyHelper;
import com.veltetor.homepages.weatherad.model.WeatherADNetDataBean;
import com.veltetor.services.ServiceManager;
import com.veltetor.utils.BrowserApi;
import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.ref.WeakReference;

/**
 * Also serves as the click listener for the weather info and weather error views, switching on the
 * clicked view's id.
 */
public class WeatherPresenter implements PreferenceKeys, View.OnClickListener {
    /**
     * Message codes handled by handler; the switch has cases for 0, 1, 3 and 5 and ignores any
     * other code.
     */
    private static final int MSG_WEATHER_UPDATED = 0;
    private static final int MSG_CITY_CHANGED = 1;
    private static final int MSG_RESERVED = 2;
    private static final int MSG_AD_DATA = 3;
    private static final int MSG_NO_DATA = 5;
    /**
     * Compared against Weather.locationState in WeatherCallback, together with
     * LOCATION_STATE_SUCCESS (0) declared below.
     */
    private static final int LOCATION_STATE_PENDING = 1;
    private static final int LOCATION_STATE_FAILED = 2;
    private static final String HOME_WEATHER_TAG = "home_weather";
    /**
     * Static and volatile; restoreWeather shows it at once and then clears it, so each value is
     * shown at most once.
     */
    public static volatile Weather pendingWeather = null;
    /**
     * Stored as the saved city id when the chosen city came from location rather than from a
     * picked id.
     */
    public static final String LOCATION_CITY_ID = "0";
    /**
     * Static, so it is shared by every presenter; the constructor resets it, and restoreAdData and
     * WeatherAdCallback fill it.
     */
    public static WeatherADNetDataBean adData = null;
    private FragmentActivity activity;
    private HomePageWeatherView weatherView;
    /**
     * Last weather handed to the view; onClick builds the city page URL from it and MSG_NO_DATA
     * checks it before showing the error.
     */
    private Weather currentWeather;
    String cityId = "";
    private static final int LOCATION_STATE_SUCCESS = 0;
    /**
     * Bound to the main looper, so view calls made here run on the UI thread whichever thread sent
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WEATHER_UPDATED:
                    if (weatherView != null) {
                        Object infoData = msg.obj;
                        // Payloads that are not Weather are ignored; currentWeather is set before
                        // the view so later clicks use the shown city.
                        if (infoData != null && infoData instanceof Weather) {
                            Weather weather = (Weather) infoData;
                            currentWeather = weather;
                            weatherView.updateWeather(weather);
                        }
                    }
                    break;
                case MSG_CITY_CHANGED:
                    Object obj = msg.obj;
                    // The payload is a city id string, which triggers a fresh weather request for
                    // that city.
                    if (obj != null && obj instanceof String) {
                        String cid = (String) obj;
                        requestWeather(cid);
                    }
                    break;
                case MSG_AD_DATA:
                    if (weatherView != null) {
                        weatherView.showWeatherAd(adData);
                    }
                    break;
                case MSG_NO_DATA:
                    // Only a missing weather or one never stamped shows the error; a held weather
                    // with updateTime 120 keeps the card as it is, while updateTime 0 shows the
                    // error.
                    boolean noData = currentWeather == null || currentWeather.updateTime <= 0;
                    if (weatherView != null && noData) {
                        weatherView.showError();
                    }
                    break;
            }
        }
    };

    public WeatherPresenter(FragmentActivity activity, HomePageWeatherView weatherView) {
        this.activity = activity;
        this.weatherView = weatherView;
        // Clears the shared ad left by any earlier presenter, so nothing is shown until
        // restoreAdData or a request fills it.
        adData = null;
    }

    /**
     * Returns null for a missing or empty value and for any parse failure; NoSuchFieldError is an
     * Error, so it needs its own catch beside Exception.
     */
    public static WeatherADNetDataBean readAdDataFromPrefs() {
        String content = PreferenceUtils.getString(CompatBrowser.getApplication(), "weather_ad_data", null);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return JSON.parseObject(content, WeatherADNetDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Catches Throwable, so every read or parse failure yields null instead of propagating.
     */
    public static Weather readWeatherFromPrefs() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
            String content = prefs.getString("weatherContent", null);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            return JSON.parseObject(content, Weather.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readCityIdFromPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
        // Returns "" when no city has been saved.
        return prefs.getString("CityId", "");
    }

    public void refreshWeather() {
        // Read on the calling thread before posting; it is null when unset, and null or empty
        // leads to requestWeather(""), which asks weatherInfoUrl without a city id.
        final String cid = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("CityId", null);
        BackgroundExecutor.execute(() -> {
            // The ad request starts before the weather request, and both are started from the
            // background thread.
            requestAdData();
            if (TextUtils.isEmpty(cid)) {
                requestWeather("");
            } else {
                requestWeather(cid);
            }
        });
    }

    public void restoreAdData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                adData = readAdDataFromPrefs();
                // Sent even when the read returned null, so the view is also told to show a null
                // ad.
                handler.sendEmptyMessage(MSG_AD_DATA);
            }
        });
    }

    public void restoreWeather() {
        // The pending weather is shown synchronously by calling handleMessage on the current
        // thread; the cached copy posted afterwards replaces it when that copy has a positive
        // updateTime.
        if (pendingWeather != null) {
            handler.handleMessage(handler.obtainMessage(MSG_WEATHER_UPDATED, pendingWeather));
            pendingWeather = null;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Weather weather = readWeatherFromPrefs();
                // Only a cached weather that was stamped by a successful response is shown.
                if (weather != null && weather.updateTime > 0 && handler != null) {
                    handler.obtainMessage(MSG_WEATHER_UPDATED, weather).sendToTarget();
                }
            }
        });
    }

    private void openWeatherPage(String url) {
        // An empty URL does nothing, and no permission request is made.
        if (TextUtils.isEmpty(url)) return;

        // If the service is not registered, no page opens, but the permission request below still
        // runs.
        IHomeControlService homeControlService = ServiceManager.getInstance().getService("BrowserActivity_Homepage", IHomeControlService.class);
        if (homeControlService != null) {
            homeControlService.showWeb(url, 0);
        }
        PrivacyHelper.requestPermission(activity, true);
    }

    @Override
    public void onClick(View v) {
        String url = null;
        switch (v.getId()) {
            // The error view always opens the navigation URL; the info view opens the city page
            // only when both id and pinyin are non-empty, and homeQueryUrl otherwise.
            case R.id.rel_weather_error:
                StatisticsReporter2.reportClick(new String[]{"click_weather"});
                openWeatherPage(BrowserApi.navigationUrl);
                break;
            case R.id.rel_weather_info:
                StatisticsReporter2.reportClick(new String[]{"click_weather"});
                if (currentWeather != null && !TextUtils.isEmpty(currentWeather.id)
                        && !TextUtils.isEmpty(currentWeather.pinyin)) {
                    //{spell_name}/{id}
                    url = String.format(BrowserApi.cityWeatherPageFormat, currentWeather.pinyin, currentWeather.id);
                } else {
                    url = BrowserApi.homeQueryUrl;
                }
                openWeatherPage(url);
                break;
        }
    }

    public void requestWeather(String cityId) {
        // Offline, no request is made and MSG_NO_DATA is posted, which shows the error only if no
        // stamped weather is held.
        if (!NetworkUtils2.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_NO_DATA);
            }
            return;
        }
        // The callback keeps the requested city id so its reporting can tell city requests from
        // ones made without a city.
        fetchWeather(new WeatherCallback(this, cityId), cityId);
    }

    public void fetchWeather(AbsCallback callback, String cityId) {
        String url;
        // The timestamp is the current time in milliseconds as a decimal string, so its value
        // differs between calls.
        HttpParams params = new HttpParams("timestamp", System.currentTimeMillis() + "");
        // An empty id queries weatherInfoUrl with from=browserApp; otherwise the id is put into
        // weatherJsonFormat.
        if (TextUtils.isEmpty(cityId)) {
            params.put("from", "browserApp");
            url = BrowserApi.weatherInfoUrl;
            StatisticsReporter2.report(new String[]{});
        } else {
            url = String.format(BrowserApi.weatherJsonFormat, cityId);
            StatisticsReporter2.report(new String[]{});
        }
        DownloadRequest.request(url, params, callback);
    }

    public void release() {
        // A null token removes every queued message, so no posted update reaches the view
        // afterwards; WeatherCallback.onSuccess still calls weatherView directly if a response
        // arrives later.
        handler.removeCallbacksAndMessages(null);
    }

    public void requestAdData() {
        // Sends the cityId field, not the id saved in preferences.
        BrowserApi.requestWeather(false, cityId, new WeatherAdCallback(this));
    }

    public void refresh() {
        // Cached weather is restored first, then the cached ad.
        restoreWeather();
        restoreAdData();
    }

    public void saveWeather(Weather weather) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // On a serialization or write failure the error is printed and the previous
                    // cached content stays.
                    String content = JSON.toJSON(weather).toString();
                    PreferenceUtils.putString(CompatBrowser.getApplication(), "weatherContent", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void saveCityId(final String cityId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CityId", cityId);
        // apply() updates the in-memory preferences at once and writes to disk later, so a read in
        // the same process sees the new id immediately.
        editor.apply();
    }

    /**
     * 切换城市
     */
    public void onCityChanged(ChangeCityBean cityData) {
        // A null change is ignored.
        if (cityData == null) {
            return;
        }
        // With an empty id no request is made, yet a location-sourced change still saves "0"
        // below.
        if (!TextUtils.isEmpty(cityData.cityId)) {
            requestWeather(cityData.cityId);
        }
        // For a location-sourced city "0" is saved, so a later refreshWeather passes "0" to
        // weatherJsonFormat.
        if ("yes".equals(cityData.fromLocation)) {
            saveCityId(LOCATION_CITY_ID);
        } else if (!TextUtils.isEmpty(cityData.cityId)) {
            saveCityId(cityData.cityId);
        }
    }

    public void saveAdData(WeatherADNetDataBean adData) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When toJSON yields null, an empty string is stored, which
                    // readAdDataFromPrefs reads back as null.
                    Object content = JSON.toJSON(adData);
                    String adContent = "";
                    if (content != null) {
                        adContent = content.toString();
                    }
                    PreferenceUtils.putString(CompatBrowser.getApplication(), "weather_ad_data", adContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Weather response handler; it reaches the presenter only through its weak reference and does
     * nothing once the presenter has been collected.
     */
    static class WeatherCallback extends BaseJsonCallback<Weather> {
        WeakReference<WeatherPresenter> presenterRef;
        private String cityId;

        public WeatherCallback(WeatherPresenter presenter, String cityId) {
            this.presenterRef = new WeakReference<WeatherPresenter>(presenter);
            this.cityId = cityId;
        }

        @Override
        public void onError(Response<Weather> response) {
            // A failed request posts MSG_NO_DATA, so an already stamped weather stays on screen.
            super.onError(response);
            if (presenterRef != null && presenterRef.get() != null) {
                WeatherPresenter presenter = presenterRef.get();
                if (presenter.handler != null) {
                    presenter.handler.sendEmptyMessage(MSG_NO_DATA);
                }
            }
        }

        @Override
        public void onSuccess(Response<Weather> response) {
            super.onSuccess(response);
            Weather weather = response.body();
            // A null body or a collected presenter ends handling without any error message.
            if (weather == null || presenterRef == null || presenterRef.get() == null) {
                return;
            }
            WeatherPresenter presenter = presenterRef.get();
            // Reporting by state happens only for requests made with a city id.
            if (!TextUtils.isEmpty(cityId)) {
                switch (weather.locationState) {
                    case LOCATION_STATE_SUCCESS:
                        StatisticsReporter2.report(new String[]{});
                        break;
                    case LOCATION_STATE_PENDING:
                        StatisticsReporter2.report(new String[]{});
                        break;
                    case LOCATION_STATE_FAILED:
                        StatisticsReporter2.report(new String[]{});
                        break;
                }
            }
            switch (weather.locationState) {
                case LOCATION_STATE_SUCCESS:
                case LOCATION_STATE_PENDING:
                    if (weather.locationState == LOCATION_STATE_PENDING) {
                        StatisticsReporter2.report(new String[]{});
                    }
                    // Stored in seconds, for example 1234567 ms becomes 1234; a positive value
                    // marks the weather as valid for restoreWeather and the MSG_NO_DATA check.
                    weather.updateTime = System.currentTimeMillis() / 1000;
                    presenter.currentWeather = weather;
                    if (presenter.weatherView != null) {
                        presenter.weatherView.updateWeather(weather);
                    }
                    presenter.saveWeather(weather);
                    break;
                case LOCATION_STATE_FAILED:
                    StatisticsReporter2.report(new String[]{});
                    // On location failure the cached weather's id is requested again; without a
                    // cached id the error path is taken.
                    Weather wCache = readWeatherFromPrefs();
                    //定位失败，用缓存的城市重新查询
                    if (wCache != null && !TextUtils.isEmpty(wCache.id)) {
                        presenter.requestWeather(wCache.id);
                    } else if (presenter.handler != null) {
                        presenter.handler.sendEmptyMessage(MSG_NO_DATA);
                    }
                    break;
                // Any other state is treated as no data.
                default:
                    if (presenter.handler != null) {
                        presenter.handler.sendEmptyMessage(MSG_NO_DATA);
                    }
            }
        }
    }

    /**
     * Ad response handler; it reports request, success and failure events under the type
     * "weatherad".
     */
    static class WeatherAdCallback extends BaseJsonCallback<WeatherADNetDataBean> {
        WeakReference<WeatherPresenter> presenterRef;

        public WeatherAdCallback(WeatherPresenter presenter) {
            this.presenterRef = new WeakReference<WeatherPresenter>(presenter);
        }

        @Override
        public void onError(Response<WeatherADNetDataBean> response) {
            super.onError(response);
            // The response may be null here, so its HTTP code is reported only when present and ""
            // otherwise.
            StatisticsReporter.report(PropEvent.ofEventId("requestfail")
                    .type("weatherad").adsource("operate")
                    .column1(response != null ? "" + response.code() : ""));
        }

        @Override
        public void onSuccess(Response<WeatherADNetDataBean> response) {
            super.onSuccess(response);
            WeatherADNetDataBean adData = response.body();
            // A stat of 0 is treated as no ad: the view gets null and the saved value becomes an
            // empty string.
            if (adData != null && adData.stat == 0){
                adData = null;
            }
            // The shared static is updated even when the presenter is gone, so a later presenter
            // can still read it until its constructor resets it.
            WeatherPresenter.adData = adData;
            if (presenterRef != null && presenterRef.get() != null) {
                WeatherPresenter presenter = presenterRef.get();
                if (presenter.weatherView != null) {
                    presenter.weatherView.showWeatherAd(adData);
                }
                presenter.saveAdData(adData);
            }
            StatisticsReporter.report(PropEvent.ofEventId("requestsuc")
                    .type("weatherad").adsource("operate"));
        }

        @Override
        public void onStart(Request<WeatherADNetDataBean, ? extends Request> request) {
            // Fires when the request begins, before the success or error event.
            super.onStart(request);
            StatisticsReporter.report(PropEvent.ofEventId("request")
                    .type("weatherad").adsource("operate"));
        }
    }
}
