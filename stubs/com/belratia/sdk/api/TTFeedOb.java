// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import com.belratia.sdk.api.model.TTObImage;

/** A feed ad: a native ad that may carry a video. */
public interface TTFeedOb extends TTNativeOb {

    TTObImage getVideoCoverImage();

    double getVideoDuration();

    void setVideoObListener(VideoObListener listener);

    interface VideoObListener {

        void onProgressUpdate(long current, long duration);

        void onVideoLoad(TTFeedOb ob);

        void onVideoError(int errorCode, int extraCode);

        void onVideoObStartPlay(TTFeedOb ob);

        void onVideoObPaused(TTFeedOb ob);

        void onVideoObContinuePlay(TTFeedOb ob);

        void onVideoObComplete(TTFeedOb ob);
    }
}
