package com.veltetor.compats.planetsdk;

import java.util.List;

/**
 * The answer of the planet plugin's task list.
 */
public interface PlanetCallBackCompat {

    /** @param tasks the tasks, or null when the plugin has none */
    void onSuccess(List<IPlanetTaskWrapCompat> tasks);

    void onError(int code, String msg);
}
