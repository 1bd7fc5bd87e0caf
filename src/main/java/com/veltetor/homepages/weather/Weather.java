package com.veltetor.homepages.weather;

/**
 * The weather response: the city, its current temperature and air, today's weather, and how the
 * location went (0 found, 1 pending, 2 failed). updateTime (seconds) is set when it arrives.
 */
public class Weather {
    public String id;
    public String city;
    public String pinyin;
    public String temp;
    public String aqi;
    public Day day1;
    public int locationState;
    public long updateTime;

    public static class Day {
        public String weather;
    }
}
