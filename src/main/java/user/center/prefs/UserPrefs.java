/*
 * Lazily obtains the default shared preferences from the SDK's context and removes keys from them.
 * Double-checked locking creates the instance once. The instance stays null, and is retried on
 * later calls, while the SDK has no context.
 */
package user.center.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.usercenter2345.UserCenterSDK;

public class UserPrefs {

    /**
     * SP_NAME
     */
    public static final String SP_NAME = "user.center";
    /**
     * volatile makes the instance assigned inside the lock visible to threads that read it without
     * locking.
     */
    private volatile static SharedPreferences prefs;

    private UserPrefs() {
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (UserPrefs.class) {
                // The context check keeps prefs null rather than failing when the SDK has not been
                // given a context yet.
                if (prefs == null && UserCenterSDK.getInstance().getContext() != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(UserCenterSDK.getInstance().getContext());
                }
            }
        }
        return prefs;
    }

    /**
     * Does nothing when no preferences are available; apply writes the removal asynchronously.
     */
    public static void remove2(final String key) {
        if (getPrefs() != null) {
            getPrefs().edit().remove(key).apply();
        }
    }
}
