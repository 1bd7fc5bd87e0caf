package com.veltetor.compats;

/**
 * A loader of native libraries that are fetched on demand (see soload.PluginLoader).
 */
public interface ISoLoader {

    /** Starts fetching and loading the libraries. */
    void initializeLoad();

    /** Loads the fetched libraries; true when they are loaded. */
    boolean loadSo();
}
