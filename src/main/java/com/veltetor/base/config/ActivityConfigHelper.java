package com.veltetor.base.config;

import android.app.Activity;

/**
 * Applies a configuration change to the activity's views.
 */
public class ActivityConfigHelper {

    /** Lays the activity's views out again for the new configuration. */
    public static void update(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().requestLayout();
        }
    }
}
