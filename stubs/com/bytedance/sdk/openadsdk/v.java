// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

/** A banner ad. */
public interface v {

    View a();

    n b(n.a callback);

    int b();

    Map<String, Object> c();

    void a(a listener);

    void a(u listener);

    void a(n.a callback);

    void a(int slideIntervalTime);

    /** Clicks and shows of the banner. */
    interface a {

        void a(View view, int type);

        void b(View view, int type);
    }
}
