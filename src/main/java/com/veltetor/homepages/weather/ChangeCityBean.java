package com.veltetor.homepages.weather;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The city the user picked on the weather page; fromLocation "yes" when it is the located city.
 * Sent in the change-city broadcast and by the page's script.
 */
public class ChangeCityBean implements Serializable {
    public String cityId;
    public String areaId;
    public String fromLocation;

    /**
     * Null when the text is no such object.
     */
    public static ChangeCityBean parse(String json) {
        try {
            return JSON.parseObject(json, ChangeCityBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
