package com.veltetor.starunion.reward.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The action a finish-task request rewards: the words searched (or the page read), how many
 * seconds it lasted, the kind of action and, for a search, where the page was touched.
 */
public class RewardInfo implements IStarBaseModel {

    private final String keyword;
    private final long seconds;
    private final int type;
    private final List<String> touchPoints;

    public RewardInfo(String keyword, long seconds, int type, List<String> touchPoints) {
        this.keyword = keyword;
        this.seconds = seconds;
        this.type = type;
        this.touchPoints = touchPoints;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("keyword", keyword == null ? "" : keyword);
            object.put("time", seconds);
            object.put("type", type);
            if (touchPoints != null) {
                object.put("touchPoints", new JSONArray(touchPoints));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
