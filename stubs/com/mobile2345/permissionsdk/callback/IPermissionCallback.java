// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.permissionsdk.callback;

import permission.sdk.base.config.PermissionConfig;

/** Answer of a permission request: the configs granted, those refused, and whether none was refused. */
public interface IPermissionCallback {
    void onRequestPermissionResult(PermissionConfig[] agreePermissions, PermissionConfig[] disagreePermissions, boolean isAgreed);
}
