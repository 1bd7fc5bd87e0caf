package com.teltetec.shell;

/** Told once StarNewsShell.init has finished, with whether the news SDK is ready. */
public interface StarNewsInitCallback {
    void onInitResult(boolean initSuccess);
}
