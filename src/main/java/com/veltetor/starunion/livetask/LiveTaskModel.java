package com.veltetor.starunion.livetask;

import com.veltetor.starunion.reward.model.IStarBaseModel;

import org.json.JSONObject;

/**
 * A live task's reward request: the page it was done on.
 */
public class LiveTaskModel implements IStarBaseModel {

    private final String url;

    public LiveTaskModel(String url) {
        this.url = url;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url == null ? "" : url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
