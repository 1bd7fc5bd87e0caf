package com.veltetor.starunion.adswitch;

/**
 * Told by StarSwitchManager when new switch data has arrived.
 */
public interface StarSwitchObserver {

    void update();
}
