// Stand-in for the test-environment switcher SDK, which no registry serves: only the members the browser calls.
// It has no switch screen: no environment is ever chosen, so every project runs on production.
package com.mobile2345.env;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class EnvSwitcher {

    private static final Map<String, String> ENVS = new HashMap<>();

    public static void init(Application application) {
    }

    /** Makes a project known; its environment starts as "" (production). */
    public static synchronized void register(boolean debug, String projectKey) {
        if (!ENVS.containsKey(projectKey)) {
            ENVS.put(projectKey, "");
        }
    }

    /** The chosen environment of a project, "" when none is chosen; never null. */
    public static synchronized String getProjectEnv(String projectKey) {
        String env = ENVS.get(projectKey);
        return env == null ? "" : env;
    }
}
