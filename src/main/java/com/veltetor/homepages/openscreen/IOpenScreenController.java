package com.veltetor.homepages.openscreen;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * An open-screen (splash) overlay: shown over the activity's content until it posts
 * OpenScreenEvent 1003.
 */
public interface IOpenScreenController {
    void show(Activity activity, ViewGroup openContainer);

    boolean isShowing();

    boolean isVisible();
}
