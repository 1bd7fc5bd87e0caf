package com.veltetor.base.util;

import android.content.Context;

public class PrefsUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceUtils.getBoolean(context, key, defValue);
    }
}
