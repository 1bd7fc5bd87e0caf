package com.veltetor;

/**
 * A screen or view that switches between its day and night colours.
 */
public interface INightInterface {
    void setNightMode(Boolean nightMode);
}
