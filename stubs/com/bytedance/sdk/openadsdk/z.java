// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

/** A draw feed ad: a full-screen video feed ad. */
public interface z extends aa {

    void a(boolean canInterruptVideoPlay);

    void a(a listener);

    void a(Bitmap icon, int iconSize);

    /** Retry and click on the video. */
    interface a {

        void a();

        void b();
    }
}
