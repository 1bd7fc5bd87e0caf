// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

/** A splash ad. */
public interface ak {

    View a();

    int b();

    void c();

    Map<String, Object> d();

    void a(a listener);

    void a(u listener);

    /** Clicks, shows, skip and time-over of the splash. */
    interface a {

        void a(View view, int type);

        void b(View view, int type);

        void a();

        void b();
    }
}
