// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.permissionsdk.callback;

/** Answer of a permission check: the permissions granted and those not granted. */
public interface IPermissionCheckCallback {
    void onCheckResult(String[] allowPermissions, String[] refusePermissions);
}
