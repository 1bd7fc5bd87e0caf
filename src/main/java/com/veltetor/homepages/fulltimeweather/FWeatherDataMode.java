package com.veltetor.homepages.fulltimeweather;

import java.util.List;

/**
 * The full-time weather of a city: its hourly forecast.
 */
public class FWeatherDataMode {
    public List<HWeatherMode> hourly;
}
