// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.config;

/** The host's channel and account, which the ad SDK sends with its requests. */
public class BusinessConfig {

    private static String channelId;
    private static String umengChannel;
    private static String passId;

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setUmengChannel(String channel) {
        umengChannel = channel;
    }

    public static void setPassId(String id) {
        passId = id;
    }
}
