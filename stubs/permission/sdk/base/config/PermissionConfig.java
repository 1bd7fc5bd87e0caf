// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package permission.sdk.base.config;

import permission.sdk.base.ui.style.DialogUiConfig;

/** One permission (or group) to request, with the dialogs around the request. */
public class PermissionConfig {
    /** The group's permissions; when null, {@link #permission} alone. */
    public String[] permissions;
    public String permission;
    public boolean required;
    /** Whether the warning and setting dialogs are shown. */
    public boolean showDialog;
    public DialogUiConfig warningUiConfig;
    public DialogUiConfig settingUiConfig;

    public String[] getPermissions() {
        if (permissions != null) {
            return permissions;
        }
        return permission == null ? new String[0] : new String[]{permission};
    }
}
