/*
 * Binds this runtime class to targetClass after creation and returns it to ActivityRegistry's
 * single-task pool on destroy.
 */
package com.taltelix.sdk.pluginhost.activity;

import android.os.Bundle;

public class SingleTaskActivity extends PluginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.bindSingleTask(getClass(), targetClass);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unbindSingleTask(getClass(), targetClass);
    }
}
