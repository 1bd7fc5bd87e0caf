package com.taltelix.sdk.pluginhost.activity;

/** Host slot 1 for a plugin singleInstance activity. */
public class PluginSingleInstanceActivity1 extends SingleInstanceActivity {
}
