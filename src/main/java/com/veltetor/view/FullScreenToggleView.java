package com.veltetor.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetor.R;

/**
 * The button that leaves full screen: it floats over the page at the lower right, the user may
 * drag it anywhere inside its container, and a tap without dragging tells the listener.
 */
public class FullScreenToggleView extends ImageView {
    private final int touchSlop;
    private ToggleListener toggleListener;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public interface ToggleListener {
        void onToggleClick();
    }

    public FullScreenToggleView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setContentDescription(context.getString(R.string.full_screen_exit));
    }

    public void setToggleListener(ToggleListener listener) {
        toggleListener = listener;
    }

    /** Where the button first stands in the container: the lower right corner, a margin in. */
    public FrameLayout.LayoutParams getDragViewLayoutParams(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            return null;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.fullscreen_toggle_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.fullscreen_toggle_margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && toggleListener != null) {
                    toggleListener.onToggleClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Keeps the whole button inside its parent. */
    private void moveTo(float x, float y) {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        float minX = -getLeft();
        float maxX = parent.getWidth() - getRight();
        float minY = -getTop();
        float maxY = parent.getHeight() - getBottom();
        setTranslationX(Math.max(minX, Math.min(maxX, x)));
        setTranslationY(Math.max(minY, Math.min(maxY, y)));
    }
}
