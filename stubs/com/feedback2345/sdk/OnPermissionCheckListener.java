// Stand-in for the feedback SDK, which no registry serves: only the members the browser calls. Its feedback screen and server are not rebuilt.
package com.feedback2345.sdk;

import android.support.v4.app.FragmentActivity;

/** The app asks for a permission the feedback screen needs; true when it handles the request. */
public interface OnPermissionCheckListener {
    boolean onPermissionCheck(FragmentActivity activity, PermissionEum permission, OnPermissionResultListener resultListener);
}
