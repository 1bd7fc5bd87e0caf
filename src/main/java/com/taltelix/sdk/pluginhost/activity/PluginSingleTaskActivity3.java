package com.taltelix.sdk.pluginhost.activity;

/** Host slot 3 for a plugin singleTask activity. */
public class PluginSingleTaskActivity3 extends SingleTaskActivity {
}
