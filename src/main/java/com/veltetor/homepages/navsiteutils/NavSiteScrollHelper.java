package com.veltetor.homepages.navsiteutils;

import android.content.Context;

/**
 * Follows a pull-down on the home page's nav sites: the sites move by half the finger's way, at
 * most the threshold, and a pull past the threshold opens the news panel when released.
 */
public class NavSiteScrollHelper {
    private static final int THRESHOLD_DP = 80;
    private final int threshold;
    private float distance;

    public NavSiteScrollHelper(Context context) {
        threshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param distance how far the finger moved down since the pull began, in pixels
     */
    public void updateScroll(float distance) {
        this.distance = Math.max(distance, 0);
    }

    /**
     * How far the nav sites move for that pull.
     */
    public int consumeDelta(float distance) {
        return (int) Math.min(Math.max(distance, 0) / 2, threshold);
    }

    public boolean isPulledDown() {
        return distance / 2 >= threshold;
    }

    /**
     * 0 to 1: how far the pull is on its way to the threshold.
     */
    public float getProgress() {
        return Math.min(distance / 2 / threshold, 1f);
    }

    public void reset() {
        distance = 0;
    }
}
