package com.veltetor.database;

/**
 * An ad the user marked by hand: the domain of the page, the ad's link, and the id or class of
 * the element that hides it.
 */
public class ManualAdBlockRule {
    public Long _id;
    public String domain;
    public String adUrl;
    public String tag;
}
