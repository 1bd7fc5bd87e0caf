package com.veltetor.homepages.weatherad.model;

import com.veltetor.jump.JumpBean;

/**
 * One operation slot of the weather ad response: its picture, where a click leads, and for the
 * menu's login row its title.
 */
public class WeatherADModel {
    public String img;
    public String md5;
    public String url;
    public String title;
    /**
     * "vip" shows even when the user turned the recommended operation ads off.
     */
    public String adtype;
    public JumpBean jump;
}
