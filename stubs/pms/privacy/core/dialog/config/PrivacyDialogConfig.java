// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package pms.privacy.core.dialog.config;

import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;

/**
 * Texts and colours of a privacy dialog. In {@link #content} each {@link #placeholder} stands, in
 * turn, for the privacy-policy link ({@link #privacyText}) and the user-agreement link
 * ({@link #agreementText}).
 */
public class PrivacyDialogConfig {
    public String title;
    public String content;
    public int contentTextColor;
    public String placeholder;
    public String privacyText;
    public String agreementText;
    public String positiveBtnText;
    public int positiveBtnTextColor;
    public int positiveBtnColor;
    public float positiveBtnRadius;
    public int positiveBtnBackgroundRes;
    /** The app's own dialog; without one the SDK has nothing to show. */
    public AbstractPmsDialog customDialog;
}
