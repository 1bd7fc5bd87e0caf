// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk.core;

/** The settings the host gives the SDK through t, one instance per process. */
public class g {

    private static final g INSTANCE = new g();

    String appId;
    String name;
    boolean paid;
    String keywords;
    String data;
    int titleBarTheme;
    boolean allowShowNotify;
    boolean allowLandingPageShowWhenScreenLock;
    boolean useTextureView;
    String[] needClearTaskReset;
    boolean debug;
    int[] directDownloadNetworkType;
    Object customController;

    public static g b() {
        return INSTANCE;
    }

    /** The app id the host set, or null. */
    public String c() {
        return appId;
    }
}
