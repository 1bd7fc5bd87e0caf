// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package pms.privacy.core.params;

import pms.privacy.core.dialog.config.PrivacyDialogConfig;

/** The privacy dialog and the warning after a refusal. */
public class PrivacyDialogParams {
    public boolean useNewPermissionDialog;
    public PrivacyDialogConfig privacyConfig;
    public PrivacyDialogConfig warningConfig;
}
