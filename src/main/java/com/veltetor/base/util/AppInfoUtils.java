package com.veltetor.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * This app's and other installed apps' package facts, and handing APKs and media files to the
 * system.
 */
public class AppInfoUtils {

    /** The manifest meta-data that names the distribution channel. */
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The version code of the installed package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /** The version name of the installed package, "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /** A value of the application's meta-data in the manifest, as text; "" when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getChannel(Context context) {
        return getMetaData(context, META_CHANNEL);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    public static String getAppChannel(Context context) {
        return getChannel(context);
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** The package names of the apps the user installed, joined by commas. */
    public static String getInstalledAppList(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : packages) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(info.packageName);
        }
        return sb.toString();
    }

    /** The app that installed this one, "" when unknown. */
    public static String getReferApp(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** One fact about this app, by name: appName, packageName, versionName, versionCode or channel. */
    public static String getAppInfo(Context context, String key) {
        if ("appName".equals(key)) return getAppName(context);
        if ("packageName".equals(key)) return getPackageName(context);
        if ("versionName".equals(key)) return getVersionName(context);
        if ("versionCode".equals(key)) return String.valueOf(getVersionCode(context));
        if ("channel".equals(key)) return getChannel(context);
        return "";
    }

    /** Whether the file is an APK that the package manager can read. */
    public static boolean isApkValid(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isApkValid(Context context, String path) {
        return !TextUtils.isEmpty(path) && isApkValid(context, new File(path));
    }

    /** Opens the system installer on the APK, shared through the app's FileProvider. */
    public static void installApk(Context context, String authority, File file, String mimeType) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.setIntentDataAndType(context, intent, mimeType, authority, file, false);
        context.startActivity(intent);
    }

    public static void installApk(Context context, String authority, String path, String mimeType) {
        if (!TextUtils.isEmpty(path)) {
            installApk(context, authority, new File(path), mimeType);
        }
    }

    /** Adds the file to the media store. */
    public static void scanFile(Context context, MediaScannerConnection.OnScanCompletedListener callback,
                                String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, callback);
    }

}
