package com.taltelix.sdk.pluginhost.activity;

/** Host slot 3 for a plugin singleInstance activity. */
public class PluginSingleInstanceActivity3 extends SingleInstanceActivity {
}
