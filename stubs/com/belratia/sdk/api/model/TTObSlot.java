// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api.model;

/** What an ad request asks for: the slot, the sizes and the reward. */
public interface TTObSlot {

    String getCodeId();

    boolean isSupportDeepLink();

    int getImgAcceptedWidth();

    int getImgAcceptedHeight();

    float getExpressViewAcceptedWidth();

    float getExpressViewAcceptedHeight();

    int getObCount();

    String getMediaExtra();

    int getNativeObType();

    int getOrientation();

    int getRewardAmount();

    String getRewardName();

    String getUserID();
}
