// Stand-in for the China Unicom one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.unicom.xiaowo.login.config;

/** State of the running authorisation, pre-check and login (0: idle). */
public class DeviceConfig {

    private static volatile int authState;
    private static volatile int precheckState;
    private static volatile int loginState;

    public static void setAuthState(int state) {
        authState = state;
    }

    public static void setPrecheckState(int state) {
        precheckState = state;
    }

    public static void setLoginState(int state) {
        loginState = state;
    }

    /** The carrier hands its key out with a pre-check answer; none has come here. */
    public static String getDecryptKey() {
        return "";
    }
}
