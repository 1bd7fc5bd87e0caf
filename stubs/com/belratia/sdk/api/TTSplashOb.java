// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.view.View;

import java.util.Map;

/** A splash ad. */
public interface TTSplashOb {

    View getSplashView();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(ObInteractionListener listener);

    void setDownloadListener(TTObAppDownloadListener listener);

    interface ObInteractionListener {

        void onObClicked(View view, int type);

        void onObShow(View view, int type);

        void onObSkip();

        void onObTimeOver();
    }
}
