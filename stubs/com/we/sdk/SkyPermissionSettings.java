// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.sdk;

/**
 * What the host lets the ad SDK read from the device. The stand-in reads nothing, so the
 * settings are not kept.
 */
public class SkyPermissionSettings {

    public static void setPermissionLocation(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }

    public static void setPermissionStorage(boolean allowed) {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }
}
