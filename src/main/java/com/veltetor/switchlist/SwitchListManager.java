package com.veltetor.switchlist;

/**
 * Starts the switch list at launch: the stored search switches are read, and the list is fetched
 * from the server; SwitchListLoader stores the answer for SwitchListCache.
 */
public class SwitchListManager {

    public static void init() {
        SwitchListCache.refreshSearchSwitches();
        SwitchListLoader.fetchSwitchList();
    }
}
