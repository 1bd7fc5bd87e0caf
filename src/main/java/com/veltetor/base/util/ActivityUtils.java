package com.veltetor.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Liveness checks for activities and fragments, and the shared guard against repeated taps.
 */
public class ActivityUtils {

    /** Taps closer together than this count as one. */
    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private static long sLastClickTime;

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /** A context that is no activity, or an activity that is alive. */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        return !(context instanceof Activity) || isAlive((Activity) context);
    }

    /** A fragment that is added, not being removed, and whose activity is alive. */
    public static boolean isAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && isAlive(fragment.getActivity());
    }

    public static boolean isActivityAlive(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isActivityAlive(Context context) {
        return isAlive(context);
    }

    public static boolean isActivityAlive(Fragment fragment) {
        return isAlive(fragment);
    }

    public static boolean isActivityValid(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isValid(Context context) {
        return isAlive(context);
    }

    public static boolean isAvailable(Fragment fragment) {
        return isAlive(fragment);
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return isAlive(fragment);
    }

    public static boolean isFragmentValid(Fragment fragment) {
        return isAlive(fragment);
    }

    public static boolean isFragmentAvailable(Fragment fragment) {
        return isAlive(fragment);
    }

    public static boolean isFragmentActive(Fragment fragment) {
        return isAlive(fragment);
    }

    /**
     * True when the previous accepted tap was less than {@link #MIN_CLICK_INTERVAL_MS} ago; the
     * caller then drops this one. A tap that is let through starts a new interval.
     */
    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_INTERVAL_MS);
    }

    /** As isFastClick(), with the given interval in ms. All the app's tap guards share one clock. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isBusy() {
        return isFastClick();
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** Whether this app is installed as a system app. */
    public static boolean isInstalledInSystem(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
