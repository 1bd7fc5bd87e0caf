/*
 * Detects which installed app handles http links by default, opens the system screens for changing
 * the default or viewing app details, and decides when to show the set-as-default tooltip on the
 * home page. Browser detection resolves a VIEW intent for defaultBrowserUrl and keeps only
 * handlers that have a matching preferred-activity filter; getDefaultBrowserPackage, hasNoBrowser
 * and isDefaultBrowser are all derived from that list. The tooltip state lives in preferences
 * under the four keys below. scheduleDefaultBrowserTooltip first calls updateLaunchStats on a
 * background thread, then reads the monthly count, the shown flag and the last show date to decide
 * whether to send message 1 to the caller's handler.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"SameParameterValue", "WeakerAccess", "UnusedReturnValue"})
public class DefaultBrowserUtils {

    // Key for the last launch time in epoch milliseconds. updateLaunchStats writes it on each
    // call, and both month checks read it with a default of 0; that default falls in a different
    // month, so the first launch starts the counter at 1.
    private static final String previousLaunchDate = "previous_launch_date"; // 上次启动时间

    // Set true by markTooltipShown on the threshold launch. Once it is true, the scheduler can
    // show the tooltip again whenever isTooltipDueForShow passes, until clearTooltipShown resets
    // it.
    private static final String tooltipShownFlag = "is_tooltip_shown_and_not_dismissed_by_user";//是否正在显示小红点

    private static final String tooltipLastShowDate = "tooltip_last_show_date"; // 默认浏览器小红点最后显示时间

    private static final String launchCounterPerMonth = "launch_counter_per_month"; // 本月启动次数

    // isLaunchCountReachedThisMonth requires the count to equal this value exactly, so only the
    // third launch in a month qualifies and the fourth and later do not.
    private static final int launchCountThreshold = 3; // 显示小红点手机打开次数阀值

    // Serves as the data URI both for querying browsers and for the set-default intent, so both
    // work with the apps that handle this http link.
    public static final String defaultBrowserUrl = "http://m.mainsite.example/?DEFAULT_BROWSER_URL";

    /**
     * 获取默认浏览器软件包名
     *
     * @param context
     * @return
     */
    public static String getDefaultBrowserPackage(Context context) {
        // Takes the first handler found. With no preferred handler the list is empty, and the
        // method returns an empty string.
        Iterator<ResolveInfo> iterator = queryBrowserActivities(context).iterator();
        if (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            if (resolveInfo != null) {
                return resolveInfo.activityInfo.packageName;
            }
        }

        return "";
    }

    /**
     * 获取所有浏览器列表
     *
     * @param context
     * @return
     */
    public static ArrayList<ResolveInfo> queryBrowserActivities(Context context) {
        // The list is returned empty for a null context or a null query result. It is returned
        // partly filled if an exception is thrown midway, because the catch falls through to the
        // final return.
        ArrayList<ResolveInfo> browserActivities = new ArrayList();
        if (context == null) {
            return browserActivities;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.addCategory("android.intent.category.BROWSABLE");
        browserIntent.setData(Uri.parse(defaultBrowserUrl));
        try {
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(browserIntent, 0);
            if (null == resolveInfoList) {
                return browserActivities;
            }
            ArrayList<ComponentName> prefActivities = new ArrayList();
            ArrayList<IntentFilter> intentList = new ArrayList();
            for (ResolveInfo info : resolveInfoList) {
                intentList.clear();
                prefActivities.clear();
                // The two lists are reused across iterations and cleared first, because
                // getPreferredActivities appends the preferred filters and components registered
                // for this one package.
                packageManager.getPreferredActivities(intentList, prefActivities, info.activityInfo.packageName);
                for (IntentFilter intentFilter : intentList) {
                    // A package counts as the default when one of its preferred filters has the
                    // BROWSABLE or DEFAULT category and the http scheme. The break keeps a package
                    // with several matching filters from being added twice.
                    if ((intentFilter.hasCategory(Intent.CATEGORY_BROWSABLE) || intentFilter.hasCategory(Intent.CATEGORY_DEFAULT))
                            && intentFilter.hasDataScheme("http")) {
                        browserActivities.add(info);
                        break;
                    }

                }

                // On the three listed brands (the first one only from SDK 24), the intent is also
                // resolved directly. If nothing resolves, the current list is returned at once.
                if ((Build.BRAND.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= 24)
                        || (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor"))) {
                    ResolveInfo resolveInfo = packageManager.resolveActivity(browserIntent, 0);
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        // Example: with one browser installed and no preferred match,
                        // resolveInfoList has size 1, so the resolved activity is added and
                        // reported as the default. With two browsers and no preferred match,
                        // nothing is added.
                        if (browserActivities.isEmpty() && resolveInfoList.size() == 1) {
                            browserActivities.add(resolveInfo);
                        }
                    } else {
                        return browserActivities;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return browserActivities;
    }

    // True whenever the preferred-handler list is empty, including when browsers are installed but
    // none is preferred, and when the context is null.
    public static boolean hasNoBrowser(Context context) {
        boolean isDefaultBrowser = queryBrowserActivities(context).iterator().hasNext();
        return !isDefaultBrowser;
    }


    /**
     * 判断当前是否是默认浏览器
     *
     * @return
     */
    public static boolean isDefaultBrowser(Context context) {
        // Compares this app's package name with the first preferred handler's package name.
        if (TextUtils.equals(AppInfoUtils.getPackageName(context), getDefaultBrowserPackage(context))) {
            return true;
        }
        return false;
    }

    /**
     * 打开浏览器设置界面
     *
     * @param context
     */
    public static void launchSetDefaultBrowser(Context context) {
        if (context == null) {
            return;
        }

        // The event is reported before the intent is attempted, so it is counted even when
        // starting the activity fails.
        StatisticsReporter2.reportEvent("popEventSetDefault");

        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("set_browser_congratulation", "set_browser_congratulation");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(defaultBrowserUrl));
            // On brands other than the two checked, the intent is pinned to the framework's
            // resolver activity so that the chooser opens. On those two brands the intent stays
            // implicit.
            if (!Build.BRAND.equalsIgnoreCase("huawei") &&
                    !Build.BRAND.equalsIgnoreCase("honor")) {
                // 华为/荣耀以外的机型直接唤起系统选择界面
                intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including no activity matching the pinned component, shows a short
            // toast instead of crashing.
            Toast.makeText(context, "你的手机无法设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 标记默认浏览器小红点tip 已显示
     */
    public static void markTooltipShown() {

        // Writes through the application context, so this helper and the other preference helpers
        // need no context from the caller.
        PreferenceUtils.putBoolean(
                CompatBrowser.getApplication(),
                tooltipShownFlag,
                true);
    }

    public static void recordTooltipShowDate() {
        // Stores the current time in milliseconds; isTooltipDueForShow measures its gap from this
        // value.
        PreferenceUtils.putLong(
                CompatBrowser.getApplication(),
                tooltipLastShowDate,
                new Date().getTime());
    }

    /**
     * 返回当前月份浏览器打开次数是否达到阀值
     * <p>
     * 如果当前月份和上次启动的日期不是同一个月, 则返回false
     */
    public static boolean isLaunchCountReachedThisMonth() {

        // A default of 0 means no launch has been recorded. Its year differs from now, so the
        // method returns false.
        long prevLaunchDateLong = PreferenceUtils.getLong(
                CompatBrowser.getApplication(),
                previousLaunchDate,
                0L);

        Date prevLaunchDate = new Date(prevLaunchDateLong);
        Date now = new Date();

        Calendar prevCalendar = Calendar.getInstance();
        prevCalendar.setTime(prevLaunchDate);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);

        // Both year and month must match; comparing only the month would treat the same month of
        // different years as equal.
        boolean isSameMonth = (prevCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))
                && (prevCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH));

        int count = PreferenceUtils.getInt(CompatBrowser.getApplication(), launchCounterPerMonth, 0);
        // Because scheduleDefaultBrowserTooltip calls updateLaunchStats first, the stored count
        // already includes the current launch.
        boolean countReached = (isSameMonth && (count == launchCountThreshold));

        return countReached;
    }

    /**
     * 距离上次显示小红点是否超过7天
     *
     * @return
     */
    public static boolean isTooltipDueForShow() {

        long millis = new Date().getTime();
        long prevShowMillis = PreferenceUtils.getLong(CompatBrowser.getApplication(),
                tooltipLastShowDate, 0L);

        // With no stored date, the default 0 makes the difference equal to the whole current epoch
        // time, so the check passes.
        long diff = (millis - prevShowMillis);

        // Integer division truncates to whole days: 7 days 23 hours gives 7 and fails the check,
        // while 8 days gives 8 and passes.
        long diffDays = diff / 1000 / 60 / 60 / 24;

        return (diffDays > 7);
    }

    /**
     * 打开应用程序详情
     *
     * @param activity
     * @param packageName
     * @param requestCode
     */
    public static void openAppSettingsForResult(Activity activity, String packageName, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from the given name. Any exception from starting settings is only
        // printed.
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开本应用的应用程序详情
     *
     * @param activity
     * @param requestCode
     */
    public static void openOwnAppSettingsForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            // Only ActivityNotFoundException is caught here, whereas openAppSettingsForResult
            // catches any exception.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回默认浏览器小红点是否已显示过
     */
    public static boolean isTooltipShown() {
        // Defaults to false when the flag has never been written.
        return PreferenceUtils.getBoolean(
                CompatBrowser.getApplication(),
                tooltipShownFlag,
                false);
    }

    /**
     * 重置小红点显示状态
     */
    public static void clearTooltipShown() {

        PreferenceUtils.putBoolean(
                CompatBrowser.getApplication(),
                tooltipShownFlag,
                false);
    }

    /**
     * 默认浏览器小红点tip 首页显示判断
     *
     * @param handler
     */
    public static void scheduleDefaultBrowserTooltip(final Intent intent, final Handler handler) {
        // Does nothing unless both arguments are present and IntentTypes classifies the intent as
        // type 1.
        if (handler == null || intent == null || IntentTypes.getIntentType(intent) != 1) {
            return;
        }

        // The preference reads and writes and the package-manager query run on BackgroundExecutor.
        // The result reaches the caller only as message 1 on its handler.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Counted first so the threshold check below includes this launch. Moving it after
                // the early returns would stop launches being counted whenever those returns fire.
                updateLaunchStats();

                boolean isInterceptAdFragmentShown = InterceptAdPrefs.getNoticeState() == 0;

                boolean isInterceptAdReachNoticeCount = InterceptAdPrefs.getLastCount() > 0;

                boolean isMAdblockCurrentVersionDisable = InterceptAdPrefs.getState() == 0;

                // 广告拦截 如果已经开启: || 如果达到广告拦截提示次数 || 广告拦截停用, 那么不显示弹出窗
                if (isInterceptAdFragmentShown || isInterceptAdReachNoticeCount || isMAdblockCurrentVersionDisable)
                    return;

                // No tooltip is shown when this app is already the preferred handler.
                if (isDefaultBrowser(CompatBrowser.getApplication().getApplicationContext()))
                    return;
                // Shown either on the launch that makes the monthly count exactly 3, or, once the
                // shown flag is set, whenever more than 7 days have passed since the recorded show
                // date.
                if (isLaunchCountReachedThisMonth() || (isTooltipShown() && isTooltipDueForShow())) {
                    if (isLaunchCountReachedThisMonth()) {
                        // The flag is set only on the threshold launch, which enables the 7-day
                        // repeat path on later launches.
                        markTooltipShown();
                    }
                    // The InterceptAdPrefs values are read again here, and the message is sent
                    // only if both are still nonzero.
                    if (InterceptAdPrefs.getNoticeState() != 0 && InterceptAdPrefs.getState() != 0) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                }

            }
        });
    }

    /**
     * 记录本次启动时间, 并更新本月启动次数
     */
    public static void updateLaunchStats() {

        // The old value is read before it is overwritten, because the month comparison below needs
        // it.
        long prevLaunchDateLong = PreferenceUtils.getLong(
                CompatBrowser.getApplication(),
                previousLaunchDate,
                0L);

        Date prevLaunchDate = new Date(prevLaunchDateLong);
        Date now = new Date();

        // Remember current date-time
        PreferenceUtils.putLong(
                CompatBrowser.getApplication(),
                previousLaunchDate,
                now.getTime());

        // Increment counter
        Calendar prevCalendar = Calendar.getInstance();
        prevCalendar.setTime(prevLaunchDate);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);

        boolean isSameMonth = (prevCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))
                && (prevCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH));

        int count;
        // Example: launches on the 2nd and the 10th of one month give counts 1 and then 2. A
        // launch on the 1st of the next month resets the count to 1.
        if (isSameMonth) {
            count = PreferenceUtils.getInt(CompatBrowser.getApplication(), launchCounterPerMonth, 0);
            PreferenceUtils.putInt(CompatBrowser.getApplication(), launchCounterPerMonth, count + 1);
        } else {
            // 如果当前月份和上次启动的日期不是同一个月, 那么次数应该被清零, 并且重新累加
            count = 1;
            PreferenceUtils.putInt(CompatBrowser.getApplication(), launchCounterPerMonth, count);
        }
    }
}
