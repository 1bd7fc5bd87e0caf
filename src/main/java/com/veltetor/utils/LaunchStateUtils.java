/*
 * Tracks the app's launch state in preferences: whether this is the very first launch, whether it
 * is the first launch of the current version code, the previous and current version codes, the
 * first-open date, a per-version update timestamp and a once-a-day navigation marker. onLaunch
 * reads the first-launch flags, then writes false to them and passes the results to Browser, so it
 * should run once per launch. After it runs, isFirstLaunch and isFirstLaunchSinceUpdate return
 * false. Per-version keys are built by appending the version code to a base key, so every new
 * version code starts from the default true.
 */
package com.veltetor.utils;

import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.account.login.LoginInfoLoader;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.HomeScreenShotManager;
import com.veltetor.homepages.insertscreen.OperationAdLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App 的启动状态判断，包括
 * 第一次打开；
 * 版本升级后第一次打开
 *
 */

public class LaunchStateUtils {
    /**
     * First launch.
     */
    public static final String KEY_FIRST_OPEN_CODE = "first_open_default_browser_code";
    /**
     * This key has no version suffix, so once it is set to false it stays false across upgrades.
     */
    public static final String KEY_FIRST_OPEN_CODE60 = "first_open_default_browser_code60";
    /**
     * First launch since update
     */
    public static final String KEY_FIRST_OPEN_CODE60_UPDATE_TIMESTAMP = "first_open_default_browser_code60_since_update_timestamp";
    /**
     * 第一次打开软件日期
     */
    private static final String KEY_FIRST_OPEN_DATE = "first_open_app_date";

    private static final String NAVIGATION_SHOW_TIME = "navigationshowtime";
    private static final int DEFAULT_VALUE = 0;

    /**
     * 第一次打开软件的时间
     *
     * @return 1970年1月1日00:00:00至此的毫秒数
     */
    public static long getFirstOpenDate() {
        // Returns 0 until resetFirstLaunch has stored a date.
        return PreferenceUtils.getLong(CompatBrowser.getApplication(), KEY_FIRST_OPEN_DATE, 0L);
    }

    //获取更新时间
    public static long getUpdateTimestamp() {
        // Until saveUpdateTimestamp has stored a value for this version code, the default is the
        // current time, so the result changes from call to call. For version code 60 the key is
        // the base key followed by "60".
        long updateTimeStamp = PreferenceUtils.getLong(CompatBrowser.getApplication(),
                KEY_FIRST_OPEN_CODE60_UPDATE_TIMESTAMP + AppInfoUtils.getVersionCode(CompatBrowser.getApplication()), System.currentTimeMillis());
        return updateTimeStamp;
    }

    /**
     * 仅仅在更新之后第一次启动判断
     *
     * @return 是更新之后第一次启动则返回true，否则返回false
     */
    public static boolean isFirstLaunchSinceUpdate() {
        LogUtil.log("Update2", "isFirstLaunchSinceUpdate: " + KEY_FIRST_OPEN_CODE + AppInfoUtils.getVersionCode(CompatBrowser.getApplication()));
        // Any version code never marked by resetFirstLaunchSinceUpdate reads true. A fresh install
        // therefore also counts as a first launch since update.
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_FIRST_OPEN_CODE + AppInfoUtils.getVersionCode(CompatBrowser.getApplication()), true);
    }

    /**
     * 判断是否是第一次
     */
    public static boolean isFirstLaunch() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_FIRST_OPEN_CODE60, true);
    }


    public static boolean isNavigationShownToday() {
        // -1 marks that the navigation has never been shown.
        long lastShownTime = PreferenceUtils.getLong(CompatBrowser.getApplication(), NAVIGATION_SHOW_TIME, -1L);
        // The current time is stored on every call, so this check has a side effect. The first
        // call ever reads -1 and returns false, and a second call on the same day returns true.
        PreferenceUtils.putLong(CompatBrowser.getApplication(), NAVIGATION_SHOW_TIME, System.currentTimeMillis());
        return lastShownTime >= 0 && isSameDay(lastShownTime);
    }

    public static boolean hasPreviousVersion() {
        // The value is 0 after a fresh install and -1 before recordVersionCode has ever run. Only
        // an upgrade recorded there gives a positive value.
        int previousAppVersion = PreferenceUtils.getInt(CompatBrowser.getApplication(), "app_previous_version_code", -1);
        return previousAppVersion > 0;
    }


    /**
     * Clears the global first-launch flag and stamps the first-open date at the same moment.
     */
    public static void resetFirstLaunch() {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_FIRST_OPEN_CODE60, false);
        saveFirstOpenDate();
    }


    private static void resetFirstLaunchSinceUpdate() {
        PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_FIRST_OPEN_CODE + AppInfoUtils.getVersionCode(CompatBrowser.getApplication()), false);
        saveUpdateTimestamp();

    }

    private static void saveUpdateTimestamp() {
        long curtime = System.currentTimeMillis();
        PreferenceUtils.putLong(CompatBrowser.getApplication(),
                KEY_FIRST_OPEN_CODE60_UPDATE_TIMESTAMP + AppInfoUtils.getVersionCode(CompatBrowser.getApplication()), curtime);
    }

    private static void saveFirstOpenDate() {
        long curtime = System.currentTimeMillis();
        PreferenceUtils.putLong(CompatBrowser.getApplication(), KEY_FIRST_OPEN_DATE, curtime);
    }

    /**
     * The stored current code is the one saved at the last launch. With 59 stored and 60 running,
     * previous becomes 59 and current becomes 60. With the same version running, previous is left
     * unchanged. With nothing stored, previous becomes 0.
     */
    private static void recordVersionCode() {
        int currentAppVersion = PreferenceUtils.getInt(CompatBrowser.getApplication(), "app_current_version_code", -1);
        LogUtil.log("check vresion code", "" + currentAppVersion);
        if (currentAppVersion == -1) {
            // first launch
            PreferenceUtils.putInt(CompatBrowser.getApplication(), "app_previous_version_code", 0);
        } else if (AppInfoUtils.getVersionCode(CompatBrowser.getApplication()) != currentAppVersion) {
            PreferenceUtils.putInt(CompatBrowser.getApplication(), "app_previous_version_code", currentAppVersion);
        }

        PreferenceUtils.putInt(CompatBrowser.getApplication(), "app_current_version_code", AppInfoUtils.getVersionCode(CompatBrowser.getApplication()));
    }

    /**
     * Call this on app launch
     * to obtain the launch state of this app.
     */
    public static void onLaunch() {

        // The flag is read before resetFirstLaunch writes false, so the value reflects this
        // launch.
        boolean firstLaunch = isFirstLaunch();
        if (firstLaunch) {

            resetFirstLaunch();

            // 首次启动时标记需要恢复状态
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), KEY_SHOULD_RESTORE_STATE, true);
        }
        recordVersionCode();

        Browser.setFirstLaunch(firstLaunch);

        // On a fresh install this is also true, because the key for the running version code is
        // absent.
        boolean firstLaunchSinceUpdate = isFirstLaunchSinceUpdate();
        if (firstLaunchSinceUpdate) {
            OperationAdLoader.clearAllVersions();
            // The home screenshot stays disabled for the first launch of each version code and is
            // enabled again on later launches.
            HomeScreenShotManager.getInstance().setScreenshotEnabled(false);
            // Writes false for this version code and saves its update timestamp, so
            // getUpdateTimestamp becomes stable from here on.
            resetFirstLaunchSinceUpdate();

            if (AccountManager.getInstance().hasCredentials()) {
                LoginInfoLoader.loadLoginInfo(null);
            }
        } else {
            HomeScreenShotManager.getInstance().setScreenshotEnabled(true);
        }

        Browser.setFirstLaunchSinceUpdate(firstLaunchSinceUpdate);
    }


    /**
     * Written by onLaunch on the first launch.
     */
    public static final String KEY_SHOULD_RESTORE_STATE = "should_restore_state";

    /**
     * @param mills 某个时刻映射到日历中的1970年1月1日00:00:00到这个时刻的毫秒数,或者当前时刻对应的毫秒数
     * @return true 如果上次保存的和当前时间在同一天
     */
    private static boolean isSameDay(long mills) {
        // Compares yyyyMMdd strings in the default time zone. For example, 23:59 and 00:01 on the
        // next day count as different days.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        return TextUtils.equals(ft.format(new Date()), ft.format(new Date(mills)));
    }

}
