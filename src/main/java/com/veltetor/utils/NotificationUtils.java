/*
 * Reads and manages notification state for the push channel. getNotificationStatus combines the
 * app-wide switch from areNotificationsEnabled2 with the push channel's importance from
 * isChannelEnabled into four STATUS codes. fixPushChannels renames the push channel when its name
 * differs from the string resource and deletes other channels in the JIGUANG group. The two
 * settings openers build an intent for the platform level and start it only when an activity
 * resolves it.
 */
package com.veltetor.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.permission.runtime.PermissionCheckPresenter;
import com.light2345.commonlib.utils.ContextUtils;

import java.util.List;

/**
 * 通知/目前只是个管理通知渠道类工具
 *
 */

public class NotificationUtils {
    /**
     * 通知全开
     */
    public static final int STATUS_ALL_ON = 0;
    /**
     * 系统通知关闭
     */
    public static final int STATUS_SYSTEM_OFF = 1;

    /**
     * 通知渠道 关闭
     */
    public static final int STATUS_CHANNEL_OFF = 2;
    /**
     * 通知全关
     */
    public static final int STATUS_ALL_OFF = 3;

    /**
     * 通知渠道:推送通知
     */
    public static final String CHANNEL_ID_PUSH = "JPush_3_7";

    public static final String CHANNEL_GROUP_JIGUANG = "JIGUANG_CHANNEL_GROUP";
    /**
     * Treats below-O devices and a null channel as enabled, and an invalid context as disabled. A
     * channel found off has its id registered with PermissionCheckPresenter.
     */
    private static boolean isChannelEnabled(Context context, NotificationChannel channel) {
        //8.0 以下默认视为通知渠道开启
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        if (channel == null){
            return true;
        }
        if (!ContextUtils.checkContext(context)) {
            return false;
        }
        try {
            // IMPORTANCE_NONE is the importance of a channel the user has switched off.
            boolean open = channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            if (!open) {
                // This registration happens on every check while the channel stays off.
                PermissionCheckPresenter.getInstance().addPermission(channel.getId());
            }
            return open;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading the channel throws.
        return false;
    }

    public static void fixPushChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = null;
        try {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup leaves the manager null and ends the method without changes.
        if (manager == null) {
            return;
        }
        // On O and above this lists this app's channels.
        List<NotificationChannel> list = manager.getNotificationChannels();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (NotificationChannel channel : list) {
            if (channel == null) {
                // A null entry returns from the whole method, so channels after it are not
                // processed.
                return;
            }
            if (TextUtils.equals(channel.getId(), CHANNEL_ID_PUSH)) {
                String channelName = context.getString(R.string.notification_channel_name_push);
                // Only a name mismatch triggers the delete and recreate, so a repeat call with the
                // same name does nothing.
                if (!TextUtils.equals(channelName, channel.getName())) {
                    channel.setName(channelName);
                    try {
                        // Delete and create are guarded separately, so creating the renamed
                        // channel is still tried if deleting fails.
                        manager.deleteNotificationChannel(channel.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        manager.createNotificationChannel(channel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // Other channels are deleted only when their group is CHANNEL_GROUP_JIGUANG;
                    // channels outside that group are kept.
                    if (TextUtils.equals(CHANNEL_GROUP_JIGUANG, channel.getGroup())) {
                        manager.deleteNotificationChannel(channel.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跳转系统设置 页面
     */
    public static void openNotificationSettings(Context context) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        // O and above use the standard package extra. Lollipop through Nougat use the
        // "app_package" and "app_uid" extras. Older versions open the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        // Starting only a resolved intent avoids ActivityNotFoundException on devices without that
        // settings screen; nothing happens otherwise.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 用于区别原有的 {@link NotificationManagerCompat#areNotificationsEnabled}，先检查 context 并捕获异常
     */
    public static boolean areNotificationsEnabled2(Context context) {
        // An invalid context or any Throwable leaves false, so a failed check reads as disabled.
        boolean anbled = false;
        if (ContextUtils.checkContext(context)) {
            try {
                anbled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return anbled;
    }

    /**
     * @param channelIDs 只使用第一个 channelID
     */
    public static void openChannelSettings(Context context, List<String> channelIDs) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // channelIDs must not be null; an empty list opens nothing.
        if (channelIDs.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        //channelId
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelIDs.get(0));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 获取通知状态，判断系统通知开关和通知渠道的开关
     */
    public static int getNotificationStatus() {
        // Example: system switch on with the channel at IMPORTANCE_NONE gives STATUS_CHANNEL_OFF
        // (2). System switch off below O gives STATUS_SYSTEM_OFF (1), because the channel then
        // counts as on.
        boolean areNotification = NotificationUtils.areNotificationsEnabled2(CompatBrowser.getApplication());
        // A missing push channel is null here and counts as enabled.
        boolean channelEnable = NotificationUtils.isChannelEnabled(CompatBrowser.getApplication(), getPushChannel(CompatBrowser.getApplication()));
        if (areNotification) {
            if (channelEnable) {
                return STATUS_ALL_ON;
            } else {
                return STATUS_CHANNEL_OFF;
            }
        } else {
            if (channelEnable) {
                return STATUS_SYSTEM_OFF;
            } else {
                return STATUS_ALL_OFF;
            }
        }
    }
    /**
     * 获取消息通知渠道
     */
    public static NotificationChannel getPushChannel(Context context) {
        if (context == null) {
            return null;
        }
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Null below O, and also null when no channel with CHANNEL_ID_PUSH exists.
            channel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(CHANNEL_ID_PUSH);
        }
        return channel;
    }
}
