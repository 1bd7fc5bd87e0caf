// Stand-in for the light2345 common library, which no registry serves: only the members the browser calls, doing their real work.
package com.light2345.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ContextUtils {

    /** False for no context, or for an activity that is finishing or destroyed. */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
        }
        return true;
    }
}
