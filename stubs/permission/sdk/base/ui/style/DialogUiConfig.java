// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package permission.sdk.base.ui.style;

import android.graphics.drawable.Drawable;

import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;

import permission.sdk.core.ui.config.PmsUiConfig;

/**
 * Style of the warning dialog (before a request) or the setting dialog (after a refusal), with
 * the dialog that shows it. Before showing, the SDK carries background, theme colour and
 * subtitle over into the {@link PmsUiConfig} fields where those are unset.
 */
public class DialogUiConfig extends PmsUiConfig {
    public Drawable background;
    public String subTitle;
    public int themeColor;
    public AbstractPmsDialog dialog;

    /** Fills the unset dialog fields from this style. */
    public void applyStyle() {
        if (backgroundDrawable == null) {
            backgroundDrawable = background;
        }
        if (positiveBgColor == 0) {
            positiveBgColor = themeColor;
        }
        if (settingTitle == null) {
            settingTitle = subTitle;
        }
    }
}
