// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.library1;

/** Values the SDK was set up with. */
public class UserCenterConfig {
    /** The app's account mid, from {@link com.usercenter2345.config.UcDefaultConfig#setUserCenterInfo}. */
    public static String MID;
    /** Whether a union-login screen closes itself once the login succeeded. */
    public static boolean autoFinish = true;
}
