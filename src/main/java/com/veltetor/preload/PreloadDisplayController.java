package com.veltetor.preload;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Belongs to the browser activity from its start-up on; it holds the activity weakly so that it
 * never keeps a finished one alive.
 */
public class PreloadDisplayController {
    private final WeakReference<Activity> activityRef;

    public PreloadDisplayController(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
