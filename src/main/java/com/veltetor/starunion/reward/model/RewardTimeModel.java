package com.veltetor.starunion.reward.model;

import org.json.JSONObject;

/**
 * When a rewarded action began, on what, and the reward state it was in: reported with the
 * server's answer.
 */
public class RewardTimeModel implements IStarBaseModel {

    private final long startTime;
    private final String keyword;
    private final int state;

    public RewardTimeModel(long startTime, String keyword, int state) {
        this.startTime = startTime;
        this.keyword = keyword;
        this.state = state;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("startTime", startTime);
            object.put("keyword", keyword == null ? "" : keyword);
            object.put("state", state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
