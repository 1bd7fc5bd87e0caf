package com.veltetor.base.util;

import android.os.Build;

public class AndroidVersion {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
