// Stand-in for the big-data report SDK, which no registry serves: only the members the browser calls. It records nothing remote.
package com.planet.light2345.bigdatasdk;

public class ReportSDKClient {

    private static volatile String appChannel;

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }
}
