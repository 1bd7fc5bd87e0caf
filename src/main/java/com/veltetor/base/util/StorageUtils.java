package com.veltetor.base.util;

import android.content.Context;
import android.os.Environment;

public class StorageUtils {

    /** The shared external storage's path; null when it is not mounted. */
    public static String getSdcardPath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getExternalStoragePath(Context context) {
        return getSdcardPath(context);
    }
}
