// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.utils;

/** Marks when a pre-login's data was fetched. */
public class ValidDataUtils {
    public static String getValidData() {
        return TimeUtils.getCurrentTime();
    }
}
