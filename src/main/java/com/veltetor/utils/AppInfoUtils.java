/*
 * Exposes app and device identity values through static getters. Most of them fill a static field
 * on the first call and return that cached value afterwards. The sources are the application's
 * string resources, the base util class of the same simple name, the statistics reporter,
 * DeviceUtils and the push manager. A cached string is read again while it is still empty, and the
 * version code while it is still 0, so a source that returns empty or 0 is queried again on every
 * call. The remaining getters return fixed strings or read Build directly each time.
 */
package com.veltetor.utils;

import android.os.Build;
import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.push.PushManager;

public class AppInfoUtils {
    /**
     * These cache fields are plain statics with no synchronization, so two threads making the
     * first call together may both read the source, and the last write wins.
     */
    private static String appName;
    private static String packageName;
    private static int    versionCode;
    private static String channel;
    private static String imei;
    private static String deviceId;
    private static String pushId;

    public static String readAppName() {
        return CompatBrowser.getApplication().getString(R.string.param_app_name);
    }

    public static String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            appName = readAppName();
        }
        return appName;
    }

    public static int getAppVersionCode() {
        if (versionCode == 0) {
            versionCode = com.veltetor.base.util.AppInfoUtils.getVersionCode(CompatBrowser.getApplication());
        }
        return versionCode;
    }

    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = com.veltetor.base.util.AppInfoUtils.getChannel(CompatBrowser.getApplication());
        }
        return channel;
    }

    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = com.veltetor.base.util.AppInfoUtils.getPackageName(CompatBrowser.getApplication());
        }
        return packageName;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getImei();
        }
        return imei;
    }


    /**
     * 获取版本号
     */
    public static String getAppVersion() {
        return "13.3.0";
    }

    /**
     * 获取构建号
     */
    public static String getBuildNumber() {
        return "130300";
    }

    public static String getJsBridgeName() {
        return "com.veltetor_js";
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Not cached here: each call goes to DeviceUtils.getUid, which hashes the statistics device id
     * and returns a new random value whenever that hash is empty.
     */
    public static String getUid() {
        return DeviceUtils.getUid();
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StatisticsReporter.getDeviceId(CompatBrowser.getApplication());
        }
        return deviceId;
    }

    public static String getRegId() {
        if (TextUtils.isEmpty(pushId)) {
            pushId = PushManager.getRegId();
        }
        return pushId;
    }
}
