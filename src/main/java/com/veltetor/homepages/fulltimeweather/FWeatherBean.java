package com.veltetor.homepages.fulltimeweather;

/**
 * The full-time weather response.
 */
public class FWeatherBean {
    public FWeatherDataMode data;
}
