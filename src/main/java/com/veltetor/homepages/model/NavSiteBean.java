package com.veltetor.homepages.model;

import com.veltetor.homepages.weather.BackGroundData;

/**
 * The home page response: the nav-site envelope and the top backgrounds.
 */
public class NavSiteBean {
    public NavSitesEnvelop envelop;
    public BackGroundData backGroundData;
}
