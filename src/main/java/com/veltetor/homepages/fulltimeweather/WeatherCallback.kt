/*
 * Handles the hourly-weather JSON response for an FWeatherManager, holding it only through a weak
 * reference so a pending request does not keep it alive. Each callback acts only if the manager
 * still exists and its home page fragment is alive. Non-empty hourly data gets bound. An error or
 * an empty body shows the retry view only while the adapter has no data, so weather already on
 * screen stays.
 */
package com.veltetor.homepages.fulltimeweather

import android.view.View

import com.veltetor.base.util.ActivityUtils
import com.lzy.okgo.model.Response

import java.lang.ref.WeakReference

import network.http.request.callback.BaseJsonCallback

class WeatherCallback(fWeatherManager: FWeatherManager) : BaseJsonCallback<FWeatherBean>() {
    var managerRef: WeakReference<FWeatherManager>

    init {
        managerRef = WeakReference(fWeatherManager)
    }

    override fun onError(response: Response<FWeatherBean>?) {
        super.onError(response)
        var manager: FWeatherManager?
        manager = managerRef.get()
        if (manager != null && ActivityUtils.isAlive(manager.homePageMainFragment)) {
            // The retry view appears only when nothing has been shown yet, and existing data is
            // kept on failure.
            if (manager.fweatherAdapter.weatherData == null) {
                manager.retryView.setVisibility(View.VISIBLE)
                manager.emptyView.setVisibility(View.GONE)
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        var manager: FWeatherManager?
        manager = managerRef.get()
        if (manager != null && ActivityUtils.isAlive(manager.homePageMainFragment)) {
            // Reset here whatever the outcome of the request.
            manager.isloading = false
        }
    }

    override fun onSuccess(response: Response<FWeatherBean>?) {
        super.onSuccess(response)
        var manager: FWeatherManager?
        if (response != null) {
            val fbean = response.body()
            // Body, data and a non-empty hourly list are all required. An empty hourly list takes
            // the retry path below.
            if (fbean != null && fbean.data != null
                    && fbean.data!!.hourly != null
                    && !fbean.data!!.hourly!!.isEmpty()) {
                manager = managerRef.get()
                if (manager != null && ActivityUtils.isAlive(manager.homePageMainFragment)) {
                    manager.bindFWeather(fbean.data)
                }
            } else {
                manager = managerRef.get()
                if (manager != null && ActivityUtils.isAlive(manager.homePageMainFragment)) {
                    if (manager.fweatherAdapter.weatherData == null) {
                        manager.retryView.visibility = View.VISIBLE
                        manager.emptyView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
