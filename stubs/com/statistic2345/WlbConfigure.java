// Stand-in for the statistics SDK, which no registry serves: only the members the browser calls. It records nothing remote.
package com.statistic2345;

public class WlbConfigure {

    private static volatile boolean commitSwitchEnable;

    /** Whether events may be sent; set once the user agreed to the privacy terms. */
    public static void setCommitSwitchEnable(boolean enable) {
        commitSwitchEnable = enable;
    }
}
