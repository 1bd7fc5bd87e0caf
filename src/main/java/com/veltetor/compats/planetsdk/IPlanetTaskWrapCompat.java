package com.veltetor.compats.planetsdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * A task of the planet plugin, as the browser sees it (the plugin's TaskWrap stays in planetsdk).
 */
public interface IPlanetTaskWrapCompat {

    /** The task as JSON, handed to the task-center page. */
    JSONObject getJSONObject();

    String getPackageName();

    CharSequence getTaskButtonText();

    int getTaskType();

    String getTaskUniqueTag();

    void startTask(Context context);
}
