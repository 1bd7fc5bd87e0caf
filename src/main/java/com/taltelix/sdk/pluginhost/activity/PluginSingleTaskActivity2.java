package com.taltelix.sdk.pluginhost.activity;

/** Host slot 2 for a plugin singleTask activity. */
public class PluginSingleTaskActivity2 extends SingleTaskActivity {
}
