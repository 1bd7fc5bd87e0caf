package com.veltetor.homepages.weatherad.model;

/**
 * The weather ad response: stat 0 on success; the weather slot, the menu's ad and login row, and
 * the gift (duiba) entry of the account page.
 */
public class WeatherADNetDataBean {
    public int stat;
    public Slot weather;
    public Slot menuAd;
    public Slot login;
    public Slot duiba;

    public static class Slot {
        public WeatherADModel data;
    }
}
