/*
 * Adapts an SDK TaskWrap to IPlanetTaskWrapCompat by forwarding each accessor and startTask to the
 * wrapped object.
 */
package com.veltetor.planetsdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;
import com.taltelix.sdk.task.bean.TaskWrap;

public class PlanetTaskWrap implements IPlanetTaskWrapCompat {

    @NonNull
    public TaskWrap wrap;

    public PlanetTaskWrap(@NonNull TaskWrap wrap) {
        this.wrap = wrap;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            // Round-trips through fastjson: the wrapper is serialized to a string and parsed back
            // into a JSONObject. Any Throwable from either step returns null.
            String s = JSON.toJSONString(this.wrap);
            return JSON.parseObject(s);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getPackageName() {
        return wrap.getPackageName();
    }

    @Override
    public CharSequence getTaskButtonText() {
        return wrap.getTaskButtonText();
    }

    @Override
    public int getTaskType() {
        return wrap.getTaskType();
    }

    @Override
    public String getTaskUniqueTag() {
        return wrap.getTaskUniqueTag();
    }

    @Override
    public void startTask(Context context) {
        wrap.startTask(context);
    }
}
