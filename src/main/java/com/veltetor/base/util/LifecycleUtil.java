package com.veltetor.base.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class LifecycleUtil {

    public static boolean isAlive(Activity activity) {
        return ActivityUtils.isAlive(activity);
    }

    public static boolean isAlive(Fragment fragment) {
        return ActivityUtils.isAlive(fragment);
    }
}
