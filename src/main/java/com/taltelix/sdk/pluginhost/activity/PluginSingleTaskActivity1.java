package com.taltelix.sdk.pluginhost.activity;

/** Host slot 1 for a plugin singleTask activity. */
public class PluginSingleTaskActivity1 extends SingleTaskActivity {
}
