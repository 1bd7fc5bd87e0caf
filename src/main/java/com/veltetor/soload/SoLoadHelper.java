package com.veltetor.soload;

import android.content.Context;

import java.io.File;

/** Keeps the application and the folder under which each loader keeps its libraries. */
public class SoLoadHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** The folder of one loader's libraries, made when missing. */
    public static String getLibPath(Context context, String loaderType) {
        File dir = new File(context.getFilesDir(), "libs" + File.separator + loaderType);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
