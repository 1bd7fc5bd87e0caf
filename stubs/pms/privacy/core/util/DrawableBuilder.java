// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package pms.privacy.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The privacy dialog's button background; the same rounded rectangle as the permission dialogs'. */
public class DrawableBuilder {

    public static Drawable createRoundedDrawable(Context context, int color, float cornerRadius, boolean bordered) {
        return permission.sdk.core.util.DrawableBuilder.build(context, color, cornerRadius, bordered);
    }
}
