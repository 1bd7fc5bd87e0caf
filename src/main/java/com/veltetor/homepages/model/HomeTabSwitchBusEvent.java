package com.veltetor.homepages.model;

/**
 * Posted on the bus when the home page switches its bottom tab; homeNavtabType is the tab's code.
 */
public class HomeTabSwitchBusEvent {
    public int homeNavtabType;

    public HomeTabSwitchBusEvent(int homeNavtabType) {
        this.homeNavtabType = homeNavtabType;
    }
}
