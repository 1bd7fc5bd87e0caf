// Stand-in for the union-login part of the user-centre SDK, which no registry serves: only the members the browser calls.
package usercenter.union.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Hands the signed-in account on to the app that asked for a union login. */
public class UnionStorage {

    /** The receiving screen in the asking app. */
    static final String CLIENT_RECEIVE_ACTIVITY = "com.dalrevex.ui.UnionClientReciveActivity";

    /** Starts the asking app's receiving screen with our mid, cookie and package; false when it is not installed. */
    public static boolean saveLoginInfo(Context context, String mid, String packageTo, String cookie) {
        Intent intent = new Intent().setClassName(packageTo, CLIENT_RECEIVE_ACTIVITY)
                .putExtra("key_mid", mid)
                .putExtra("key_cookie", cookie)
                .putExtra("package_from", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
