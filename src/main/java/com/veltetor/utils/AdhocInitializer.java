/*
 * Builds an Adhoc tracker configuration from the app key, version, channel, original install
 * channel, OS level and the signed-in account's pass id, then passes it to AdhocTracker.init for
 * the given application. It is a one-shot static setup and keeps no state of its own.
 */
package com.veltetor.utils;

import android.app.Application;
import android.os.Build;

import com.adhoc.adhocsdk.AdhocConfig;
import com.adhoc.adhocsdk.AdhocTracker;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.ResourceUtils;
import com.statistic2345.WlbInfoUtils;

public class AdhocInitializer {

    /**
     * 初始化Adhoc SDK
     * @param application 应用
     */
    public static void initialize(Application application){
        String appKey = ResourceUtils.getString(application, R.string.adhoc_app_key);
        String channel = AppInfoUtils.getChannel(application);

        int versionCode = AppInfoUtils.getVersionCode(application);
        String versionName = AppInfoUtils.getVersionName(application);
        String originalChannel = WlbInfoUtils.getFirstInstallChannel(application);
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        String passId = AccountManager.getInstance().getPassid();

        // Custom attributes are strings, so the numeric version code and SDK level are converted
        // first. Debug assist is switched on only when the install channel is exactly
        // "star_adhoc". The pass id is the value read at this moment.
        AdhocConfig config = AdhocConfig
                .defaultConfig()
                .appKey(appKey)
                .addCustomAttribute("appCode", String.valueOf(versionCode))
                .addCustomAttribute("appVersion", versionName)
                .addCustomAttribute("originalChannel", originalChannel)
                .addCustomAttribute("channel", channel)
                .addCustomAttribute("osSdk", sdk)
                .addCustomAttribute("passId", passId)
                .enableDebugAssist("star_adhoc".equals(channel))
                .supportMultiProcess()
                .reportImmediately();

        AdhocTracker.init(
                application,
                config
        );
    }
}
