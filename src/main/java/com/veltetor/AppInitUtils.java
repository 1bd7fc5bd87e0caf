/*
 * Runs app startup work off the main thread. One background task initializes the download request
 * layer and then the adhoc initializer, both with the given application.
 */
package com.veltetor;

import network.http.request.DownloadRequest;

import android.app.Application;

import com.veltetor.base.executor.BackgroundExecutor;

public class AppInitUtils {

    private static final String TAG = "AppInitUtils";

    public static void initialize(final Application application) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadRequest.init(application);
                com.veltetor.utils.AdhocInitializer.initialize(application);
            }
        });
    }
}
