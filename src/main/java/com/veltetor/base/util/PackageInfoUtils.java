package com.veltetor.base.util;

import android.content.Context;

public class PackageInfoUtils {

    public static String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    public static String getChannel(Context context) {
        return AppInfoUtils.getChannel(context);
    }
}
