// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.a;
import com.bytedance.sdk.openadsdk.q;

/**
 * Loads ads for a slot. No ad ever fills: every load answers a(code, "no ad") through its
 * listener, posted on the main thread.
 */
public class u {

    /** The code the SDK gives when it has no ad for a request. */
    public static final int NO_AD = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public u(Context context) {
        m.a(context);
    }

    private void noAd(final q listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(NO_AD, "no ad");
            }
        });
    }

    /** Native express ads. */
    public void a(a request, q.g listener) {
        noAd(listener);
    }

    /** Draw express ads. */
    public void b(a request, q.g listener) {
        noAd(listener);
    }

    /** Banner express ads. */
    public void c(a request, q.g listener) {
        noAd(listener);
    }

    /** Interaction express ads. */
    public void d(a request, q.g listener) {
        noAd(listener);
    }

    public void a(a request, q.a listener) {
        noAd(listener);
    }

    public void a(a request, q.b listener) {
        noAd(listener);
    }

    public void a(a request, q.c listener) {
        noAd(listener);
    }

    public void a(a request, q.d listener) {
        noAd(listener);
    }

    public void a(a request, q.e listener) {
        noAd(listener);
    }

    public void a(a request, q.f listener) {
        noAd(listener);
    }

    public void a(a request, q.h listener) {
        noAd(listener);
    }

    public void a(a request, q.i listener) {
        noAd(listener);
    }

    public void a(a request, q.i listener, int timeout) {
        noAd(listener);
    }
}
