// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package permission.sdk.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** A button background: a rounded rectangle in one colour, with a thin grey border when asked. */
public class DrawableBuilder {

    public static Drawable build(Context context, int color, float cornerRadius, boolean bordered) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        if (bordered && context != null) {
            float density = context.getResources().getDisplayMetrics().density;
            drawable.setStroke(Math.max(1, Math.round(density)), 0xFFCCCCCC);
        }
        return drawable;
    }
}
