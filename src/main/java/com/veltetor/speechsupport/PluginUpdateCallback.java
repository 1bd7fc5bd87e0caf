package com.veltetor.speechsupport;

/** Told when a speech plugin fetch has ended, loaded or not. */
public interface PluginUpdateCallback {
    void onUpdatePluginCompile();
}
