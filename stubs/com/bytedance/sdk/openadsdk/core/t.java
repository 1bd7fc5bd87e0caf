// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.TTCustomController;

/** The SDK manager: each setter keeps its value in the settings of g. */
public class t {

    private final g settings = g.b();

    public t() {
    }

    public void e(String appId) {
        settings.appId = appId;
    }

    public void e(boolean paid) {
        settings.paid = paid;
    }

    public void f(String name) {
        settings.name = name;
    }

    public void g(String keywords) {
        settings.keywords = keywords;
    }

    public void h(String data) {
        settings.data = data;
    }

    public void a(int titleBarTheme) {
        settings.titleBarTheme = titleBarTheme;
    }

    public void b(boolean allowShowNotify) {
        settings.allowShowNotify = allowShowNotify;
    }

    public void c(boolean allowLandingPageShowWhenScreenLock) {
        settings.allowLandingPageShowWhenScreenLock = allowLandingPageShowWhenScreenLock;
    }

    public void d(boolean useTextureView) {
        settings.useTextureView = useTextureView;
    }

    public void a(String[] needClearTaskReset) {
        settings.needClearTaskReset = needClearTaskReset;
    }

    public void a() {
        settings.debug = true;
    }

    public void a(int... networkTypes) {
        settings.directDownloadNetworkType = networkTypes;
    }

    public void a(TTCustomController customController) {
        settings.customController = customController;
    }
}
