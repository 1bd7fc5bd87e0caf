// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package permission.sdk.core.ui.config;

import android.graphics.drawable.Drawable;

/** Texts, colours and backgrounds of a permission dialog; 0 or null means the dialog's own. */
public class PmsUiConfig {
    public String title;
    public String settingTitle;
    public String content;
    public CharSequence extraContent;
    public Drawable backgroundDrawable;
    public String positiveText;
    public int positiveTextColor;
    public int positiveBgRes;
    public int positiveBgColor;
    public float positiveCornerRadius;
    public String negativeText;
    public int negativeTextColor;
    public int negativeBgRes;
    public int negativeBgColor;
    public float negativeCornerRadius;
}
