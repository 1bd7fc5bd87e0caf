// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

/** A full-screen video ad. */
public interface ab {

    int a();

    Map<String, Object> b();

    void a(u listener);

    void a(a listener);

    void a(boolean showDownloadBar);

    void a(Activity activity);

    void a(Activity activity, m.dff scenes, String reward);

    /** Show, video bar click, close, complete and skip. */
    interface a {

        void a();

        void b();

        void c();

        void d();

        void e();
    }
}
