// Stand-in for the union-login part of the user-centre SDK, which no registry serves: only the members the browser calls.
package usercenter.union.storage;

import android.content.Context;

import com.dalrevex.callback.IUnionCallback;
import com.usercenter2345.UserCenterSDK;

/** Turns another app's session into a login of ours. */
public class UnionLoginHelper {

    /**
     * The session cookie would be exchanged for the user on the account server, which is not
     * here: the callback and the waiting screens hear onError, never a made-up user.
     */
    public static void login(Context context, String mid, String cookie, String fromPackage, IUnionCallback callback, boolean quiet) {
        if (callback != null) {
            callback.onError();
        }
        UserCenterSDK.getInstance().notifyUnionError();
    }
}
