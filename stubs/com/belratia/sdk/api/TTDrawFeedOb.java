// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.graphics.Bitmap;

/** A draw feed ad: a full-screen video feed ad. */
public interface TTDrawFeedOb extends TTFeedOb {

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void setDrawVideoListener(DrawVideoListener listener);

    void setPauseIcon(Bitmap icon, int iconSize);

    interface DrawVideoListener {

        void onClickRetry();

        void onClick();
    }
}
