package com.veltetor.starunion.reward.model;

/**
 * The anti-cheat data handed to the task-center page with a check-in.
 */
public class AntiCheatingData {
    public String checkData;
    public long timestamp;
    public String extraData;
}
