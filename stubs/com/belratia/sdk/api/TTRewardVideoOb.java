// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import android.app.Activity;

import com.belratia.sdk.api.config.TTObConstant;

import java.util.Map;

/** A reward video ad. */
public interface TTRewardVideoOb {

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setShowDownLoadBar(boolean show);

    void setRewardObInteractionListener(RewardObInteractionListener listener);

    void setDownloadListener(TTObAppDownloadListener listener);

    void showRewardVideoOb(Activity activity);

    void showRewardVideoOb(Activity activity, TTObConstant.RitScenes scenes, String extraInfo);

    interface RewardObInteractionListener {

        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
