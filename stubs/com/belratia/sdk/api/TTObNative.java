// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

import com.belratia.sdk.api.model.TTObSlot;

import java.util.List;

/** Loads ads for a slot; each load answers through its listener. */
public interface TTObNative {

    void loadNativeExpressOb(TTObSlot slot, NativeExpressObListener listener);

    void loadBannerExpressOb(TTObSlot slot, NativeExpressObListener listener);

    void loadExpressDrawFeedOb(TTObSlot slot, NativeExpressObListener listener);

    void loadInteractionExpressOb(TTObSlot slot, NativeExpressObListener listener);

    void loadBannerOb(TTObSlot slot, BannerObListener listener);

    void loadFullScreenVideoOb(TTObSlot slot, FullScreenVideoObListener listener);

    void loadRewardVideoOb(TTObSlot slot, RewardVideoObListener listener);

    void loadDrawFeedOb(TTObSlot slot, DrawFeedObListener listener);

    void loadSplashOb(TTObSlot slot, SplashObListener listener);

    void loadSplashOb(TTObSlot slot, SplashObListener listener, int tolerateTimeout);

    void loadNativeOb(TTObSlot slot, NativeObListener listener);

    void loadFeedOb(TTObSlot slot, FeedObListener listener);

    void loadInteractionOb(TTObSlot slot, InteractionObListener listener);

    interface NativeExpressObListener {

        void onError(int code, String message);

        void onNativeExpressObLoad(List<TTNativeExpressOb> ads);
    }

    interface BannerObListener {

        void onError(int code, String message);

        void onBannerObLoad(TTBannerOb ad);
    }

    interface FullScreenVideoObListener {

        void onError(int code, String message);

        void onFullScreenVideoObLoad(TTFullScreenVideoOb ad);

        void onFullScreenVideoCached();
    }

    interface RewardVideoObListener {

        void onError(int code, String message);

        void onRewardVideoObLoad(TTRewardVideoOb ad);

        void onRewardVideoCached();
    }

    interface DrawFeedObListener {

        void onError(int code, String message);

        void onDrawFeedObLoad(List<TTDrawFeedOb> ads);
    }

    interface SplashObListener {

        void onError(int code, String message);

        void onTimeout();

        void onSplashObLoad(TTSplashOb ad);
    }

    interface NativeObListener {

        void onError(int code, String message);

        void onNativeObLoad(List<TTNativeOb> ads);
    }

    interface FeedObListener {

        void onError(int code, String message);

        void onFeedObLoad(List<TTFeedOb> ads);
    }

    interface InteractionObListener {

        void onError(int code, String message);

        void onInteractionObLoad(TTInteractionOb ad);
    }
}
