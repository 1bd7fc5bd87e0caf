// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk.downloadnew;

import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

/** Downloads of advertised apps. */
public class a {

    /**
     * Shows the dialog for a downloaded app that is not installed yet. No ad fills here, so
     * nothing is ever downloaded: returns false and the caller exits as usual.
     */
    public static boolean a(Context context, ExitInstallListener listener) {
        return false;
    }
}
