package com.veltetor.homepages.fulltimeweather;

/**
 * Posted on the bus when the weather page changed the city: type 0 the home weather reloads for
 * the saved city, type 1 bean holds the new city's full-time weather.
 */
public class WeatherEvent {
    public final int type;
    public final FWeatherBean bean;

    public WeatherEvent(int type, FWeatherBean bean) {
        this.type = type;
        this.bean = bean;
    }
}
