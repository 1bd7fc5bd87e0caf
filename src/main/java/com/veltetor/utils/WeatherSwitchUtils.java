/*
 * Holds a weather feature switch. The server value is fetched and saved in preferences, and a
 * static copy is read from preferences when the class loads and again on refreshWeatherSwitch. A
 * fetch does not touch the static copy, so isWeatherSwitchOpen shows a fetched value only after
 * refreshWeatherSwitch is called.
 */
package com.veltetor.utils;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import network.http.request.DownloadRequest;

/**
 * 查询天气开关工具类
 *
 */
public class WeatherSwitchUtils {
    public static final String WEATHER_SWITCH_KEY = "weatherdzIsOpen";
    private static boolean weatherSwitchOpen = readWeatherSwitch();

    public static void refreshWeatherSwitch() {
        weatherSwitchOpen = readWeatherSwitch();
    }

    /**
     * 读天气开关
     */
    private static boolean readWeatherSwitch() {
        // A missing preference counts as open.
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), WEATHER_SWITCH_KEY, true);
    }

    /**
     * 请求天气查询开关是否开启
     */
    public static void fetchWeatherSwitch() {
        if (!BrowserFlavor.isJsBrowser())
            return;
        HttpParams httpParams = BrowserApi.commonParams();
        // The data parameter carries the encrypted form of a null JSON object.
        httpParams.put("data", BrowserApi.encryptParams((JSONObject) null));
        DownloadRequest.request(BrowserApi.weatherSwitchUrl, httpParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A data object whose "switch" is 1 stores true, and any other number stores
                    // false. A null data field leaves the stored value unchanged, and a parse
                    // error or a missing "switch" is printed and leaves it unchanged too.
                    if (!jsonObject.isNull("data")) {
                        JSONObject data = (JSONObject) jsonObject.opt("data");
                        boolean switchOpen = data.getInt("switch") == 1;
                        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), WEATHER_SWITCH_KEY, switchOpen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isWeatherSwitchOpen() {
        return weatherSwitchOpen;
    }
}
