package com.veltetor.compats;

import android.app.Application;

/**
 * Holds the running Application and the Browser that {@code Browser.onCreate} makes, for code
 * that must reach them without a context of its own.
 */
public abstract class CompatBrowser {

    protected static Application sApplication;

    protected static CompatBrowser sCompatBrowser;

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The loader of the video player's native libraries.
     */
    public abstract ISoLoader getPlayerSoLoader();
}
