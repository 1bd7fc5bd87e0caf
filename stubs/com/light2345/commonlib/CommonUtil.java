// Stand-in for the light2345 common library, which no registry serves: only the members the browser calls, doing their real work.
package com.light2345.commonlib;

import android.app.Application;

public class CommonUtil {

    private static volatile String sharedPreferencesName;

    /** The preferences file the library's own settings go to. */
    public static void setSharedPreferencesName(String name) {
        sharedPreferencesName = name;
    }

    /** The running application, as the system's activity thread holds it; null when there is none. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
