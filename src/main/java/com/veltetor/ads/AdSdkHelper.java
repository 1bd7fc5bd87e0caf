/*
 * Configures the ad SDK for the browser. initAdSdk registers channel data and per-placement ad
 * ids, read from string resources, and then starts MobileAds.init with a listener. The rest of the
 * setup runs only after init reports success, and it is posted to the main thread. There,
 * initSettings builds the shared SettingBuilder, the second ads init runs if PlanetSDKHelper is
 * enabled, initAdIds fills AdSetting, a page mark is added and the interactive login listener is
 * registered. Two volatile flags carry state across threads: adSdkReady holds the last init
 * outcome, and settingsInitialized stops the builder being built twice.
 */
package com.veltetor.ads;

import com.veltetor.Browser;
import com.veltetor.R;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.mobile2345.ads.MobileAds;
import com.planet.light2345.bigdatasdk.ReportSDKClient;
import com.we.config.BusinessConfig;
import com.we.interfaces.SdkInitListener;
import com.we.model.ActivePullModel;
import com.we.protocal.MobAdConfigure;
import com.we.setting.AdSetting;
import com.we.setting.SettingBuilder;

public class AdSdkHelper {

    /**
     * Written from the SDK init callbacks and read by isAdSdkReady. Because it is volatile, any
     * reader thread sees the latest value. It stays false until MobileAds.init reports success.
     */
    private static volatile boolean adSdkReady;
    /**
     * Set only after SettingBuilder.build has returned, so later calls to initSettings return
     * early instead of building again.
     */
    private static volatile boolean settingsInitialized;

    /**
     * Hex colour strings handed to SettingBuilder in initSettings for the status bar, the top bar
     * and the web progress bar.
     */
    private static final String statusBarColor = "#ffffff";
    private static final String topBarIconColor = "#222222";
    private static final String topBarTitleColor = "#222222";
    private static final String webProgressStartColor = "#4291F1";
    private static final String webProgressEndColor = "#CCCCCC";

    /**
     * Reads each placement id from the application's string resources, sets it on the AdSetting
     * builder and then calls build. It returns without effect while the application is null,
     * because AdSetting.getInstance and every resource lookup need it. One resource,
     * business_baidu_ad_id, feeds two setters: setSdkBdAdId and setBdAdId.
     */
    public static void initAdIds() {
        if (CompatBrowser.getApplication() == null) {
            return;
        }
        AdSetting.getInstance(CompatBrowser.getApplication()).getSettingBuilder()
                .setBdAppId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_app_id))
                .setCsjAppId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_media_id))
                .setGdtAppId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_ad_id))
                .setLockFloatAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_float_ad_app_id))
                .setLockMainAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_news_main_app_id))
                .setLockSubSenseIds(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_news_subsense_app_id))
                .setLockBdAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_baidu_ad_id))
                .setCsjLockAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_lock_ad_id))
                .setLockGdtAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_lock_ad_place_id))
                .setSdkBdAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_ad_id))
                .setSdkMainAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_main_id))
                .setSdkSubSenseIds(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_sub_id))
                .setSdkCsjAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_ad_id))
                .setSdkGdtAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_business_ad_place_id))
                .setBdAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_ad_id))
                .setKsAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_ks_news_ad_id))
                .build();
    }

    /**
     * Tells whether the latest MobileAds.init ended in onSuccess. It is false before any callback,
     * and onFail sets it back to false.
     */
    public static boolean isAdSdkReady() {
        return adSdkReady;
    }


    /**
     * Builds the shared SettingBuilder with the application context, HTTPS support off and the
     * colour constants above. Calls after the first finished build return at once.
     */
    public static void initSettings() {
        if (settingsInitialized) {
            return;
        }
        SettingBuilder.getInstance().setContext(CompatBrowser.getApplication()).setIsSupportHttps(false)
                .setStatusBarAndTopBarColor(statusBarColor)
                .setTopBarIconColor(topBarIconColor)
                .setTopBarTitleColor(topBarTitleColor).setWebProgressStartColor(webProgressStartColor).setWebProgressEndColor(webProgressEndColor)
                .build();
        // The flag is set after build, so if build throws, the next call tries again.
        settingsInitialized = true;
    }


    /**
     * Everything is registered on MobAdConfigure before MobileAds.init is called, so it is in
     * place when init runs. The order is channel data first, then splash, reward, interstitial and
     * draw feed placements, along with the media ids.
     */
    public static void initAdSdk() {
        // The SDK channel comes from a string resource. setUmengChannel and the report client both
        // get the app channel from AppInfoUtils, so the two values can differ.
        BusinessConfig.setChannelId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bussiness_sdk_channel));
        String channelName = AppInfoUtils.getChannel(CompatBrowser.getApplication());
        BusinessConfig.setUmengChannel(channelName);
        ReportSDKClient.setAppChannel(channelName);
        //open screen ad config
        MobAdConfigure.addSplashGdtAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_ad_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_kaiping_gdt_ad_id));
        // Each splash entry pairs an app or media id with that network's splash placement id.
        MobAdConfigure.addSplashBaiduAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.baidu_mob_ad_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_kaiping_baidu_ad_id));
        MobAdConfigure.addSplashApiAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_ad_app_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_ad_id));
        MobAdConfigure.addSplashCsjAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_media_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_open_screen_ad_id));

        // video reward ad
        MobAdConfigure.addRewardApiAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_video_ad_id));
        // The business_csj_media_id resource is reused here for the splash entry, the reward entry
        // and the media id registered a few lines below.
        MobAdConfigure.addRewardCsjAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_media_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_video_ad_id));
        MobAdConfigure.addGdtMediaId(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_ad_id));
        MobAdConfigure.addRewardGdtAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_ad_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_video_ad_id));
        MobAdConfigure.addBdMediaId(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_app_id));
        MobAdConfigure.addCsjMediaId(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_media_id));

        //interstitial ad
        MobAdConfigure.addInterstitialAdId(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sdk_insert_screen_ad_id));
        //SigMob adId and appId
        MobAdConfigure.addSigMobMediaId(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sig_mob_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sig_mob_key));
        MobAdConfigure.addRewardSigMobAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sig_mob_ad_id));
        //KS adId and appId
        MobAdConfigure.addKsMediaId(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_ks_app_id));
        // The business_ks_app_id resource serves both as the media id on the line above and as the
        // first argument here.
        MobAdConfigure.addRewardKsAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_ks_app_id), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_ks_media_id));

        //draw feed
        MobAdConfigure.addExpressDrawFeedApiAd(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_express_draw_id));

        // The listener passes the application and the two boolean flags as they are. If init
        // fails, onFail only clears adSdkReady, so settings, placement ids and the login listener
        // are never set up.
        MobileAds.init(CompatBrowser.getApplication(), false, new SdkInitListener() {
            @Override
            public void onFail() {
                adSdkReady = false;
            }

            @Override
            public void onSuccess() {
                LogUtil.i("BusinessAdSdkHelper", "init -> MobileAds.init.onSuccess ");
                // The flag is set before the main-thread task is posted, so isAdSdkReady can
                // return true before initSettings and initAdIds have run.
                adSdkReady = true;
                // The posted work runs in a fixed order on the main thread: initSettings first,
                // then the optional second init, then initAdIds, the page mark and finally
                // listener registration.
                Browser.runOnMainThread(() -> {
                    initSettings();
                    if (PlanetSDKHelper.getInstance().isSdkEnabled()) {
                        PlanetSDKHelper.getInstance().initMobileAds2();
                    }
                    initAdIds();
                    ActivePullModel.getInstance(CompatBrowser.getApplication())
                            .addPositionPageMark(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_position_page_mark));
                    // registerListener removes any earlier listener first, so a repeated success
                    // callback leaves only one registered.
                    InteractiveLoginManager.getInstance().registerListener();
                });
            }
        }, true);
    }

}
