// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.app.Activity;

import com.belratia.sdk.api.config.TTObConstant;

import java.util.Map;

/** A full-screen video ad. */
public interface TTFullScreenVideoOb {

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setDownloadListener(TTObAppDownloadListener listener);

    void setFullScreenVideoObInteractionListener(FullScreenVideoObInteractionListener listener);

    void setShowDownLoadBar(boolean show);

    void showFullScreenVideoOb(Activity activity);

    void showFullScreenVideoOb(Activity activity, TTObConstant.RitScenes scenes, String reward);

    interface FullScreenVideoObInteractionListener {

        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
