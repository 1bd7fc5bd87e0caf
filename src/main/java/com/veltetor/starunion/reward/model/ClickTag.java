package com.veltetor.starunion.reward.model;

import org.json.JSONObject;

/**
 * Where and when (seconds) a rewarded view was touched; sent with its reward request.
 */
public class ClickTag implements IStarBaseModel {

    public String position;
    public long timestamp;

    @Override
    public JSONObject transToJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position == null ? "" : position);
            object.put("timestamp", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
