package com.veltetor;

import android.app.Application;
import android.content.Context;

public class BrowserApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Browser.onBaseContextAttached(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Browser.onCreate(this);
    }
}
