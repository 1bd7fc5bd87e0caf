// Stand-in for GuideView's Guide (com.blog.www.guideview), which no registry serves: a mask over the
// activity that leaves the target of its GuideBuilder clear, with the components beside it. A tap on
// the mask tells OnMaskClickCallback and dismisses the guide. The library's method names are the
// short ones its callers use.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder config;
    private GuideBuilder.OnVisibilityChangedListener visibilityListener;
    private OnMaskClickCallback maskClickCallback;
    private boolean checkLocationInWindow = true;
    private MaskView mask;

    public interface OnMaskClickCallback {
        void onMaskClick();
    }

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void O000000o(GuideBuilder.OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void O000000o(OnMaskClickCallback callback) {
        maskClickCallback = callback;
    }

    /** True: the target's place is taken within its window; false: on the screen. */
    public void O00000Oo(boolean inWindow) {
        checkLocationInWindow = inWindow;
    }

    /** Shows the guide over the activity. */
    public void O000000o(Activity activity) {
        if (mask != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity, targetBounds(root));
        root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    /** Dismisses the guide. */
    public void O000000o() {
        if (mask == null) {
            return;
        }
        if (mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
        if (visibilityListener != null) {
            visibilityListener.onDismiss();
        }
    }

    private RectF targetBounds(View root) {
        View target = config.targetView;
        if (target == null) {
            return new RectF();
        }
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        if (checkLocationInWindow) {
            target.getLocationInWindow(location);
            root.getLocationInWindow(rootLocation);
        } else {
            target.getLocationOnScreen(location);
            root.getLocationOnScreen(rootLocation);
        }
        float left = location[0] - rootLocation[0] - config.padding;
        float top = location[1] - rootLocation[1] - config.padding;
        return new RectF(left, top, left + target.getWidth() + 2 * config.padding,
                top + target.getHeight() + 2 * config.padding + config.paddingBottom);
    }

    private class MaskView extends FrameLayout {
        private final RectF target;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            float density = context.getResources().getDisplayMetrics().density;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (final Component component : config.components) {
                View view = component.getView(inflater);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) (place(component, view, true) + component.getXOffset() * density);
                params.topMargin = (int) (place(component, view, false) + component.getYOffset() * density);
                addView(view, params);
            }
        }

        /** Left (horizontal) or top edge of a component's view from its anchor and fit. */
        private float place(Component component, View view, boolean horizontal) {
            int anchor = component.getAnchor();
            float size = horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
            boolean alongSide = horizontal
                    ? anchor == Component.ANCHOR_TOP || anchor == Component.ANCHOR_BOTTOM || anchor == Component.ANCHOR_OVER
                    : anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT || anchor == Component.ANCHOR_OVER;
            float start = horizontal ? target.left : target.top;
            float end = horizontal ? target.right : target.bottom;
            if (!alongSide) {
                boolean before = anchor == (horizontal ? Component.ANCHOR_LEFT : Component.ANCHOR_TOP);
                return before ? start - size : end;
            }
            switch (component.getFitPosition()) {
                case Component.FIT_END:
                    return end - size;
                case Component.FIT_CENTER:
                    return (start + end - size) / 2;
                default:
                    return start;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!config.overlayTarget && !target.isEmpty()) {
                canvas.drawRoundRect(target, config.corner, config.corner, clearPaint);
            }
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = !config.overlayTarget && target.contains(event.getX(), event.getY());
            if (event.getAction() == MotionEvent.ACTION_UP && !onTarget) {
                if (maskClickCallback != null) {
                    maskClickCallback.onMaskClick();
                }
                O000000o();
                return true;
            }
            return !(config.outsideTouchable || onTarget);
        }
    }
}
