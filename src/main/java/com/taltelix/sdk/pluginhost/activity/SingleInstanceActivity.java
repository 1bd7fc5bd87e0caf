/*
 * Binds this runtime class to targetClass after creation and returns it to ActivityRegistry's
 * single-instance pool on destroy.
 */
package com.taltelix.sdk.pluginhost.activity;

import android.os.Bundle;

public class SingleInstanceActivity extends PluginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.bindSingleInstance(getClass(), targetClass);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unbindSingleInstance(getClass(), targetClass);
    }
}
