package com.taltelix.sdk.pluginhost.activity;

/** Host slot for the plugin's standard activities. */
public class PluginStandardActivity extends PluginActivity {
}
