package com.taltelix.sdk.pluginhost.activity;

/** Host slot 2 for a plugin singleInstance activity. */
public class PluginSingleInstanceActivity2 extends SingleInstanceActivity {
}
