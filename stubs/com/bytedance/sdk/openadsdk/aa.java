// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

/** A feed ad: a native ad that may carry a video. */
public interface aa extends ag {

    double a();

    ae b();

    void a(a listener);

    /** Progress, load, start, pause, resume, completion and errors of the video. */
    interface a {

        void a(long totalBytes, long currBytes);

        void a(aa ad);

        void b(aa ad);

        void c(aa ad);

        void d(aa ad);

        void e(aa ad);

        void a(int errorCode, int extraCode);
    }
}
