package com.veltetor.base.launch;

import android.app.Activity;

import com.veltetor.base.util.ActivityTracker;

/**
 * The base layer's part of the start: the launching activity is tracked from the first moment,
 * before the startup tasks that look for it run.
 */
public class LaunchInitializer {

    public static void init(Activity activity) {
        ActivityTracker.getInstance().addActivity(activity);
    }
}
