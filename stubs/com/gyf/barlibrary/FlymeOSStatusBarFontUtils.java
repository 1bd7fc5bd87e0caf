// Stand-in for ImmersionBar's FlymeOSStatusBarFontUtils (com.gyf.barlibrary), which no registry
// serves: sets the dark status bar icon flag that Flyme adds to the window's layout params. Where
// the system has no such flag nothing changes.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeOSStatusBarFontUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(params);
            meizuFlags.setInt(params, dark ? flags | bit : flags & ~bit);
            activity.getWindow().setAttributes(params);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // not Flyme: no such flag
        }
    }
}
