package com.taltelix.sdk.pluginhost.activity;

import android.os.Bundle;

/** Host slot 3 for a plugin singleTop activity: bound to the plugin activity while it lives. */
public class PluginSingleTopActivity3 extends PluginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.bindSingleTop(getClass(), targetClass);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unbindSingleTop(getClass(), targetClass);
    }
}
