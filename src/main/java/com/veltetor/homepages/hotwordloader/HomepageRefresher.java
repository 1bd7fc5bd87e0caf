package com.veltetor.homepages.hotwordloader;

import com.veltetor.base.bus.BusProvider;
import com.veltetor.utils.eventmodel.SearchHintEvent;

/**
 * Tells the home page to show fresh data after something it shows changed.
 */
public class HomepageRefresher {

    /**
     * Whether the clipboard monitor's local server is running (MonitorService).
     */
    public static volatile boolean serverStarted;

    /**
     * The home page reloads its search hint and hot words (HomePageFragment).
     */
    public static void refresh() {
        BusProvider.getInstance().post(new SearchHintEvent());
    }

    /**
     * The switch list changed; the home page reloads what its switches decide.
     */
    public static void onSwitchListUpdated() {
        refresh();
    }
}
