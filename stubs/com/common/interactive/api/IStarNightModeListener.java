// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.api;

import android.app.Activity;

/** The browser's night mode, read and switched by the news pages. */
public interface IStarNightModeListener {
    boolean isNightMode();

    int setNightMode(Activity activity, boolean isNight);
}
