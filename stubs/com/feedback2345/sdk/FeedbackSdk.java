// Stand-in for the feedback SDK, which no registry serves: only the members the browser calls. Its feedback screen and server are not rebuilt.
package com.feedback2345.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** Keeps the app's settings for the feedback screen; that screen is the SDK's own and is not drawn here. */
public class FeedbackSdk {

    private static OnPermissionCheckListener permissionCheckListener;
    private static boolean logEnabled;

    public static void setPermissionCheckListener(OnPermissionCheckListener listener) {
        permissionCheckListener = listener;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setAppInfo(String appId, String appKey) {
    }

    public static void setOfficialContact(String wechat, String qqGroupKey) {
    }

    public static void setFooterVisible(boolean visible) {
    }

    public static void setWechatClickListener(View.OnClickListener listener) {
    }

    public static void setTheme(int themeRes, boolean light) {
    }

    /** The feedback screen is not drawn here. */
    public static void startFeedback(Context context, String contact, String extra) {
        if (logEnabled) {
            Log.i("FeedbackSdk", "feedback screen not available; extra: " + extra);
        }
    }
}
