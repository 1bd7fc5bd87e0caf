// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.view.View;

import java.util.Map;

/** A banner ad. */
public interface TTBannerOb {

    View getBannerView();

    TTObDislike getDislikeDialog(TTObDislike.DislikeInteractionCallback callback);

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setBannerInteractionListener(ObInteractionListener listener);

    void setDownloadListener(TTObAppDownloadListener listener);

    void setShowDislikeIcon(TTObDislike.DislikeInteractionCallback callback);

    void setSlideIntervalTime(int slideIntervalTime);

    interface ObInteractionListener {

        void onObClicked(View view, int type);

        void onObShow(View view, int type);
    }
}
