/*
 * Static helpers for app exit, display formatting, sharing, URL tagging and launch statistics.
 * Exiting finishes the given activity and, depending on build flavor or a stored flag, kills the
 * process. saveExitStatus and wasNormalExit share one int in default preferences, so a later
 * launch can tell how the previous session ended. Most methods use the application context from
 * CompatBrowser rather than one passed in.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.veltetor.BrowserActivity;
import com.veltetor.CrashRecovery;
import com.veltetor.R;
import com.veltetor.base.statistics.StatConfig;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.base.util.StringUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.widget.CustomToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.we.ui.StandardTranslucentActivity;

import java.util.HashSet;
import java.util.List;

/**
 * App工具方法
 *
 */
public class AppHelper {
    /**
     * Preference key for the saved exit status; it holds exitStatusNormal, exitStatusRestart or
     * any other int passed to saveExitStatus.
     */
    private static final String exitStatusKey = "app_exit_status";
    public static final int exitStatusNormal = 1;
    public static final int exitStatusRestart = 2;

    /**
     * 彻底退出程序
     *
     * @param activity 当前Activity
     */
    private static void finishAndKill(final Activity activity) {
        // A null activity returns at once, so visibility is not cleared and no kill happens.
        if (activity == null) {
            return;
        }
        //退出程序发生
        VisibleObserver.getInstance().setVisible(false);
        //关闭传入的Activity
        activity.finish();
        // Both OEM flavors always kill the process after 500 ms, posted on a Handler bound to the
        // calling thread's Looper. The early return skips the flag check below.
        if (BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser()){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 500);
            return;
        }
        // Other flavors kill only when kill_my_process_flag is true. The flag is reset before the
        // kill, so a later exit does not kill again unless the flag is set anew.
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "kill_my_process_flag", false)) {
            CrashRecovery.getInstance().release();
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "kill_my_process_flag", false);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 退出程序
     *
     * @param activity 当前Activity
     */
    public static void exitApp(Activity activity) {
        finishAndKill(activity);
    }

    /**
     * 是否在顶部的Activity是否是Browser主界面
     */
    public static boolean isBrowserOnTop() {
        // Only the first entry of VisibleObserver's list is taken as the top; a null or empty list
        // gives false.
        List<Activity> activities = VisibleObserver.getInstance().getActivities();
        if (activities != null && activities.size() > 0) {
            Activity activity = activities.get(0);
            if (activity instanceof BrowserActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化下载量
     *
     * @param downloadsCount 下载量
     * @return 格式化后的下载量
     */
    public static CharSequence formatDownloadCount(String downloadsCount) {
        if (TextUtils.isEmpty(downloadsCount)) {
            return "0下载";
        }

        // Digit count picks the unit. Five digits give one decimal of 万 ("12345" -> 1.2万下载). Six
        // to eight truncate by integer division ("1234567" -> 123万下载). Nine take the first two
        // characters without rounding ("987654321" -> 9.8亿下载). Ten or more drop the last eight
        // ("1234567890" -> 12亿下载). Up to four are returned as is.
        int len = downloadsCount.length();
        if (len == 5) {
            float tmp = Float.parseFloat(downloadsCount) / 10000;
            return String.format("%.1f", tmp) + "万下载";
        } else if (len > 4 && len < 9) {
            int tmp = Integer.parseInt(downloadsCount) / 10000;
            return tmp + "万下载";
        } else if (len == 9) {
            return downloadsCount.charAt(0) + "." + downloadsCount.charAt(1) + "亿下载";
        } else if (len >= 10) {
            return downloadsCount.substring(0, len - 8) + "亿下载";
        }

        return downloadsCount + "下载";
    }

    /**
     * 上次退出的时间是否正常
     */
    public static boolean wasNormalExit() {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
        if (sharedPreference == null) {
            return true;
        }
        // A missing key reads as exitStatusNormal, so a fresh install counts as a normal exit.
        int exitStatus = sharedPreference.getInt(exitStatusKey, exitStatusNormal);
        return exitStatus == exitStatusNormal;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(String trafficStr) {
        long size = StringUtils.parseLong(trafficStr);
        if (size > 0) {
            return StringUtils.formatSize(CompatBrowser.getApplication(), size);
        }

        return CompatBrowser.getApplication().getString(R.string.download_file_size_unknown);
    }

    /**
     * 获取文件提供者
     */
    public static String getFileProviderAuthority() {
        return ResourceUtils.getString(CompatBrowser.getApplication(), R.string.provider_file_authorities);
    }

    /**
     * 检查要分享的App是否安装
     */
    public static boolean checkShareAppInstalled(SHARE_MEDIA share_media) {
        // Each supported share target maps to a package to look up and a toast message. Both
        // variants of the same service share one package.
        int resId = 0;
        String packageName = "";
        if (SHARE_MEDIA.WEIXIN == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
            resId = R.string.share_uninstall_wx;
            packageName = "com.tencent.mm";
        } else if (SHARE_MEDIA.QQ == share_media || SHARE_MEDIA.QZONE == share_media) {
            resId = R.string.share_uninstall_qq;
            packageName = "com.tencent.mobileqq";
        } else if (SHARE_MEDIA.SINA == share_media) {
            resId = R.string.share_uninstall_app;
            packageName = "com.sina.weibo";
        } else {
            // 其他
            return true;
        }

        // A null package info means the app is not installed: the toast is shown here and false is
        // returned.
        if (ActivityUtils.getPackageInfo(CompatBrowser.getApplication(), packageName) == null) {
            CustomToast.showToast(CompatBrowser.getApplication(), resId);
            return false;
        }

        return true;
    }

    /**
     * One shared listener instance serves every scan and only logs the path and resulting Uri at
     * debug level.
     */
    private static final MediaScannerConnection.OnScanCompletedListener scanCallback =
            new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, android.net.Uri uri) {
                    LogUtil.d("AppHelper", "scanned " + path + " -> " + uri);
                }
            };

    /**
     * 下载完成后媒体库扫描的回调，记下扫描结果。
     */
    public static MediaScannerConnection.OnScanCompletedListener getScanCallback() {
        return scanCallback;
    }

    /**
     * 保存退出状态
     */
    public static void saveExitStatus(int exitStatus) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
        if (sharedPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreference.edit();
        // commit writes synchronously, so the status is stored before this returns, even if the
        // process is killed right after.
        editor.putInt(exitStatusKey, exitStatus).commit();
    }

    /**
     * 增加App信息
     */
    public static String appendAppInfo(String url) {
        url = url + ";package="
                + AppInfoUtils.getPackageName(CompatBrowser.getApplication()) + "&version="
                + AppInfoUtils.getVersionName(CompatBrowser.getApplication());

        return url;
    }

    /**
     * 创建统计的Config
     */
    public static StatConfig createStatConfig() {
        StatConfig sc = new StatConfig();
        // Agreement is read once here, so a config built before the user agrees stays disabled.
        sc.reportDisabled = !FlowHintManager.isUserAgreed();
        sc.debugEnabled = false;
        sc.logEnabled = false;
        // 应用版本号
        sc.appVersionCode = "130300";
        sc.appVersionName = "13.3.0";
        sc.excludedActivities = new HashSet<>();
        sc.excludedActivities.add(StandardTranslucentActivity.class);
        return sc;
    }

    /**
     * 根据启动源进行相应的统计上报
     *
     * @param intent intent
     */
    public static void reportLaunchSource(Intent intent) {
        // Codes 1, 2, 4 and 5 each have a dedicated event. Every other code, 3 included, is
        // reported as a start by another app.
        int type = IntentTypes.getIntentType(intent);
        switch (type) {
            case 1:
                StatisticsReporter2.reportEvents(new String[]{"event_started_by_launcher"});
                break;
            case 2:
                StatisticsReporter2.reportEvents(new String[]{"event_started_by_mipush"});
                break;
            case 4:
                StatisticsReporter2.reportEvents(new String[]{"event_started_by_baidu_shortcut"});
                break;
            case 5:
                StatisticsReporter2.reportEvent("browserwakeup_bdkjapp");
                break;
            default:
                StatisticsReporter2.reportEvent("event_started_by_other_app");
                break;
        }
    }

    /**
     * 返回js的jsBridgeName:browser2345_js
     */
    public static String getJsBridgeName() {
        return "browser2345_js";
    }


}
