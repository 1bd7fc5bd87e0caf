package com.veltetor.starunion.taskcenter;

import com.veltetor.account.session.AccountManager;
import com.veltetor.base.structure.Callback;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.starunion.adswitch.StarSwitchManager;

/**
 * The task center's high-amount tasks come from the planet plugin.
 */
public class TaskCenterManager {

    /**
     * Success when the plugin may be asked for them: it is used here and the user has a bound
     * phone to sign in with; else an error, and the page shows none.
     */
    public static void prepareHighAmountTasks(Callback callback) {
        if (callback == null) {
            return;
        }
        if (!PlanetSDKHelper.isDevBuild && StarSwitchManager.isSdkSupported()
                && AccountManager.getInstance().hasBoundPhone()) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
