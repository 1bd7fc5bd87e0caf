// Stand-in for GuideView's GuideBuilder (com.blog.www.guideview), which no registry serves. The
// library's method names are the short ones its callers use; what each sets is read from the calls.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int corner;
    int padding;
    int paddingBottom;
    boolean overlayTarget;
    boolean outsideTouchable;
    final List<Component> components = new ArrayList<>();

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    /** The view that the guide highlights. */
    public GuideBuilder O000000o(View target) {
        targetView = target;
        return this;
    }

    /** Opacity of the mask, 0 to 255. */
    public GuideBuilder O000000o(int maskAlpha) {
        alpha = Math.max(0, Math.min(255, maskAlpha));
        return this;
    }

    /** Corner radius of the highlight, in pixels. */
    public GuideBuilder O00000oo(int cornerPx) {
        corner = cornerPx;
        return this;
    }

    /** Space between the target and the highlight's edge on every side, in pixels. */
    public GuideBuilder O0000OOo(int paddingPx) {
        padding = paddingPx;
        return this;
    }

    /** Extra space below the target, in pixels (negative shrinks the highlight). */
    public GuideBuilder O0000Oo0(int paddingPx) {
        paddingBottom = paddingPx;
        return this;
    }

    /** True: the mask covers the target too, with no highlight. */
    public GuideBuilder O00000o0(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** True: touches outside the target pass through the mask. */
    public GuideBuilder O00000Oo(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder O000000o(Component component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    /** Makes the guide; Guide.O000000o(Activity) shows it. */
    public Guide O000000o() {
        return new Guide(this);
    }
}
