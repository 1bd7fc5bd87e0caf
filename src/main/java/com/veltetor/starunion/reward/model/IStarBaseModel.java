package com.veltetor.starunion.reward.model;

import org.json.JSONObject;

/**
 * What a reward request reports about the action it rewards (a search, a read, a click).
 */
public interface IStarBaseModel {

    /** The request's parameters. */
    JSONObject transToJsonObject();
}
