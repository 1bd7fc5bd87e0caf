/*
 * Builds one multi-line text report of build-time parameters, version and channel details, and the
 * ids and keys stored in the app's resources for each integrated SDK. The single static method
 * appends everything to a local StringBuilder in a fixed order. The generated BUILD_PARAMS map
 * comes first, followed by titled sections whose lines all use the form "key = value ; " plus a
 * newline. Except for the push registration id from PushManager, each value after the build
 * parameters is looked up through the Application returned by CompatBrowser.getApplication(). No
 * state is kept between calls, so every call reads each value again and returns a new string.
 */
package com.veltetor.setting.config;

import com.veltetor.BuildConfig;
import com.veltetor.R;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.push.PushManager;

import java.util.Map;

/**
 * Holds no fields and creates no instances; its only member is static, so callers use
 * BuildConfigReport.buildConfigReport() without setup beyond a running Application.
 */
public class BuildConfigReport {
    /**
     * Builds a readable text report of the build parameters and the configured SDK ids and keys.
     */
    public static String buildConfigReport() {
        // The builder is local to each call, so concurrent callers never share a buffer. The
        // leading banner has no preceding newline, which makes it the first line of the report,
        // while every later section banner begins with "\n" to leave a blank line before it.
        StringBuilder builder = new StringBuilder(" ======== build config ======= \n");
        // Lines for the build parameters appear in whatever order the BUILD_PARAMS map iterates
        // its entries. An empty map emits only the banner before moving on to the version section.
        for (Map.Entry<String, String> entry: BuildConfig.BUILD_PARAMS.entrySet()) {
            // Each entry becomes one line. For example, a key "flavor" with value "beta" produces
            // "flavor = beta ; " followed by a newline. A null value would be appended as the text
            // "null", because StringBuilder.append renders a null String that way.
            builder.append(entry.getKey()).append(" = ").append(entry.getValue()).append(" ; \n");
        }
        // From here on, keys are written as fixed literal labels, some English and some Chinese,
        // rather than taken from a map. Changing a label changes only the report text, not which
        // resource is read.
        builder.append("\n ======= 版本号&渠道号 ======== \n");
        // Version name, version code and channel come from AppInfoUtils rather than from string
        // resources, so they reflect whatever that helper derives from the Application.
        builder.append("versionName").append(" = ").append(AppInfoUtils.getVersionName(CompatBrowser.getApplication())).append(" ; \n");
        builder.append("versionCode").append(" = ").append(AppInfoUtils.getVersionCode(CompatBrowser.getApplication())).append(" ; \n");
        builder.append("channel").append(" = ").append(AppInfoUtils.getChannel(CompatBrowser.getApplication())).append(" ; \n");

        builder.append("\n ======= baidu_mob_ad ======= \n");
        // Calls of the form getApplication().getString(id) use Android's Context.getString
        // directly. If getApplication() returned null at this point, these calls would throw
        // NullPointerException and no report would be produced.
        builder.append("ad_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.baidu_mob_ad_id)).append(" ; \n");
        builder.append("baidu_splash_ad_place_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.baidu_splash_ad_place_id)).append(" ; \n");

        builder.append("\n ======= 广点通 ======= \n");
        builder.append("guang_dian_tong_ad_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.guang_dian_tong_ad_id)).append(" ; \n");
        builder.append("guang_dian_tong_splash_ad_place_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.guang_dian_tong_splash_ad_place_id)).append(" ; \n");
        // Lines from here on read through ResourceUtils.getString instead of calling getString on
        // the Application directly. The resource id is the same kind in both cases; only the
        // lookup path differs.
        builder.append("商业化信息流广点通媒体id = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_ad_id)).append(" ; \n");
        builder.append("锁屏新闻广点通SDK广告位id = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_lock_ad_place_id)).append(" ; \n");
        builder.append("信息流广告广点通广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_tong_business_ad_place_id)).append(" ; \n");
        builder.append("广点通插屏广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sdk_insert_screen_gdt_ad_id)).append(" ; \n");
        builder.append("广点通激励视频广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.guang_dian_video_ad_id)).append(" ; \n");

        builder.append("\n ======= 头条联盟广告 ======= \n");
        builder.append("sns_app_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.sns_app_id)).append(" ; \n");
        builder.append("sns_ad_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.sns_ad_id)).append(" ; \n");

        builder.append("\n ======= feedback ======= \n");
        builder.append("feedback_app_key").append(" = ").append(CompatBrowser.getApplication().getString(R.string.feedback_app_key)).append(" ; \n");
        builder.append("feedback_app_id").append(" = ").append(CompatBrowser.getApplication().getString(R.string.feedback_app_id)).append(" ; \n");

        // This section mixes a static resource key with a value taken from PushManager at the
        // moment of the call, so the report can differ between two calls if the registration id
        // changes in between.
        builder.append("\n ======= push ======= \n");
        builder.append("jpush_key").append(" = ").append(CompatBrowser.getApplication().getString(R.string.jpush_key)).append(" ; \n");
        // The registration id is fetched once into a local and appended as is. If it is null, for
        // instance before registration finishes, the line reads "push regid = null ; ".
        String pushRegId = PushManager.getRegId();
        builder.append("push regid").append(" = ").append(pushRegId).append(" ; \n");

        builder.append("\n ======= 友盟 ======= \n");
        builder.append("友盟AppKey").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.umeng_app_key)).append(" ; \n");

        // Every sharing line uses the same Chinese-label-then-ResourceUtils pattern. Adding a
        // platform means adding another append line in this block with its own resource id.
        builder.append("\n ======= 分享 ======= \n");
        builder.append("微信分享id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_weixin_id)).append(" ; \n");
        builder.append("微信分享key").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_weixin_secrete)).append(" ; \n");
        builder.append("QQ分享id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_qq_id)).append(" ; \n");
        builder.append("QQ分享key").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_qq_secrete)).append(" ; \n");
        builder.append("新浪分享id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_sina_id)).append(" ; \n");
        builder.append("新浪分享key").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_sina_secrete)).append(" ; \n");
        builder.append("新浪分享返回地址").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_sina_back_page)).append(" ; \n");

        builder.append("\n ======= app_update ======= \n");
        builder.append("app_update_key").append(" = ").append(CompatBrowser.getApplication().getString(R.string.app_update_key)).append(" ; \n");

        builder.append("\n ======= fifty_bang ======= \n");
        builder.append("fifty_bang_project_name").append(" = ").append(CompatBrowser.getApplication().getString(R.string.fifty_bang_project_name)).append(" ; \n");
        builder.append("fifty_bang_app_key").append(" = ").append(CompatBrowser.getApplication().getString(R.string.fifty_bang_app_key)).append(" ; \n");

        // Some resources first listed here, such as the lockscreen float, news main, news subsense
        // and lockscreen ad ids, are read again under Chinese labels in the lockscreen section
        // further down. The report therefore prints each of those values twice.
        builder.append("\n ======= 商业化_sdk ======= \n");
        builder.append("mobile_sdk_ad_app_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_ad_app_id)).append(" ; \n");
        builder.append("mobile_sdk_interact_ad_place_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_interact_ad_place_id)).append(" ; \n");
        builder.append("mobile_sdk_lockscreen_float_ad_app_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_float_ad_app_id)).append(" ; \n");
        builder.append("mobile_sdk_lockscreen_news_main_app_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_news_main_app_id)).append(" ; \n");
        builder.append("mobile_sdk_lockscreen_news_subsense_app_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_news_subsense_app_id)).append(" ; \n");
        builder.append("mobile_sdk_lockscreen_baidu_app_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_baidu_app_id)).append(" ; \n");
        builder.append("mobile_sdk_lockscreen_baidu_ad_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_baidu_ad_id)).append(" ; \n");
        builder.append("商业化插屏广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sdk_insert_screen_ad_id)).append(" ; \n");

        builder.append("\n ======= 新版商业化_sdk ======= \n");
        builder.append("mobile_sdk_kaiping_gdt_ad_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_kaiping_gdt_ad_id)).append(" ; \n");
        builder.append("mobile_sdk_kaiping_baidu_ad_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_kaiping_baidu_ad_id)).append(" ; \n");
        builder.append("mobile_sdk_ad_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_ad_id)).append(" ; \n");
        builder.append("business_baidu_ad_id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_ad_id)).append(" ; \n");
        builder.append("商业化渠道配置").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.bussiness_sdk_channel)).append(" ; \n");
        // The channel from AppInfoUtils is printed under two more labels here, so it appears three
        // times in the report in total, counting the version section.
        builder.append("友盟渠道配置").append(" = ").append(AppInfoUtils.getChannel(CompatBrowser.getApplication())).append(" ; \n");
        builder.append("信息流广告宿主的渠道").append(" = ").append(AppInfoUtils.getChannel(CompatBrowser.getApplication())).append(" ; \n");

        // This section re-reads four of the lockscreen resource ids from the earlier SDK section.
        // Only the label shown in front of each value differs.
        builder.append("\n ======= 商业化sdk_锁屏信息流 ======= \n");
        builder.append("锁屏新闻互动式广告id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_float_ad_app_id)).append(" ; \n");
        builder.append("锁屏新闻主广告id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_news_main_app_id)).append(" ; \n");
        builder.append("锁屏新闻子广告id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_news_subsense_app_id)).append(" ; \n");
        builder.append("锁屏新闻百度SDK广告id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.mobile_sdk_lockscreen_baidu_ad_id)).append(" ; \n");


        // No blank-line-only separator sits between this block and the next banner. The "\n" at
        // the start of the following banner is what separates the two sections visually.
        builder.append("\n ======= 商业化sdk_穿山甲&激励视频 ======= \n");
        builder.append("穿山甲媒体位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_media_id)).append(" ; \n");
        builder.append("穿山甲锁屏广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_lock_ad_id)).append(" ; \n");
        builder.append("穿山甲信息流广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_ad_id)).append(" ; \n");
        builder.append("激励视频广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_video_ad_id)).append(" ; \n");
        builder.append("穿山甲激励视频广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_video_ad_id)).append(" ; \n");
        builder.append("穿山甲插屏广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sdk_insert_screen_csj_ad_id)).append(" ; \n");
        builder.append("穿山甲开屏广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_csj_open_screen_ad_id)).append(" ; \n");
        // Three values are read for this SDK, a media id, a media key and a rewarded-video ad id,
        // each from its own string resource.
        builder.append("\n ======= 商业化sdk sigMob ======= \n");
        builder.append("sigMob SDK媒体位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sig_mob_id)).append(" ; \n");
        builder.append("sigMob SDK媒体位key").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sig_mob_key)).append(" ; \n");
        builder.append("sigMob SDK激励视频广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_sig_mob_ad_id)).append(" ; \n");

        builder.append("\n ======= 商业化sdk 快手激励视频广告 ======= \n");
        builder.append("快手 应用id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_ks_app_id)).append(" ; \n");
        builder.append("快手 媒体位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_ks_media_id)).append(" ; \n");

        builder.append("\n ======= 商业化sdk 试用中心位置标识 ======= \n");
        builder.append("商业化sdk 试用中心位置标识").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_position_page_mark)).append(" ; \n");

        // The AppName line reads the same channel resource as the line above it, so both lines
        // always show identical values.
        builder.append("\n ======= 信息流sdk ======= \n");
        builder.append("信息流宿主id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_host_id)).append(" ; \n");
        builder.append("信息流sdk渠道号").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_channel)).append(" ; \n");
        builder.append("信息流AppName").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_channel)).append(" ; \n");
        builder.append("首页媒体位Id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_media_id)).append(" ; \n");
        builder.append("SDK短视频媒体位Id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_short_video_media_id)).append(" ; \n");
        builder.append("SDK小视频媒体位Id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.news2345_small_video_media_id)).append(" ; \n");

        // Two ad slot ids, a main one and a sub one, are listed for the home feed, each from its
        // own string resource.
        builder.append("\n ======= 首页信息广告 ======= \n");
        builder.append("首页信息流主广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_main_id)).append(" ; \n");
        builder.append("首页信息流子广告位id").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.business_baidu_sub_id)).append(" ; \n");

        builder.append("\n ======= 百度语音_sdk ======= \n");
        // This is the only value taken from an integer resource, via ResourceUtils.getInt.
        // StringBuilder.append prints it in decimal, so the line reads like any other, e.g.
        // "baidu_speech_search_app_id = 123 ; ".
        builder.append("baidu_speech_search_app_id").append(" = ").append(ResourceUtils.getInt(CompatBrowser.getApplication(), R.integer.baidu_speech_search_app_id)).append(" ; \n");
        builder.append("baidu_speech_search_api_key").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.baidu_speech_search_api_key)).append(" ; \n");
        builder.append("baidu_speech_search_secret_key").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.baidu_speech_search_secret_key)).append(" ; \n");

        // The last section covers account-related ids and keys. The third label names an app key,
        // but its value is read from R.string.user_center_ali_secret.
        builder.append("\n ======= Account相关 ======= \n");
        builder.append("account_mid").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.account_mid)).append(" ; \n");
        builder.append("union_uckey").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.uckey_browser2345)).append(" ; \n");
        builder.append("阿里一键登录appKey").append(" = ").append(ResourceUtils.getString(CompatBrowser.getApplication(), R.string.user_center_ali_secret)).append(" ; \n");

        // The returned string always ends with the final " ; \n" of the last account line. Callers
        // that display it in a single text view get one line per entry, with a blank line between
        // sections.
        return builder.toString();
    }
}
