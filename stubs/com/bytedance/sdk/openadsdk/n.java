// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

/** The dislike dialog of an ad. */
public interface n {

    void a(a callback);

    void a();

    /** Told what the user picked in the dislike dialog. */
    interface a {

        void a();

        void a(int position, String value);
    }
}
