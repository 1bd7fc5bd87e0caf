// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.protocal;

import android.content.Context;

/**
 * Registers the ids of the ad networks behind each kind of ad. Ads never fill here, so the ids
 * are not kept.
 */
public class MobAdConfigure {

    public static void addSplashGdtAd(String appId, String adId) {
    }

    public static void addSplashBaiduAd(String appId, String adId) {
    }

    public static void addSplashApiAd(String appId, String adId) {
    }

    public static void addSplashCsjAd(String appId, String adId) {
    }

    public static void addRewardApiAd(String adId) {
    }

    public static void addRewardCsjAd(String appId, String adId) {
    }

    public static void addGdtMediaId(Context context, String mediaId) {
    }

    public static void addRewardGdtAd(String appId, String adId) {
    }

    public static void addBdMediaId(Context context, String mediaId) {
    }

    public static void addCsjMediaId(Context context, String mediaId) {
    }

    public static void addInterstitialAdId(String adId) {
    }

    public static void addSigMobMediaId(Context context, String mediaId, String key) {
    }

    public static void addRewardSigMobAd(String adId) {
    }

    public static void addKsMediaId(Context context, String mediaId) {
    }

    public static void addRewardKsAd(String appId, String adId) {
    }

    public static void addExpressDrawFeedApiAd(String adId) {
    }
}
