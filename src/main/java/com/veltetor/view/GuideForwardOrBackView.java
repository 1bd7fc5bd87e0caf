package com.veltetor.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetor.R;
import com.veltetor.webview_checkmode.BrowserWebView;

/**
 * The page-slide gesture over a web page: when the "scroll_switch" setting is on, a horizontal
 * swipe from the left edge goes back and one from the right edge goes forward. An arrow follows
 * the finger while the swipe lasts.
 */
public class GuideForwardOrBackView extends FrameLayout implements BrowserWebView.OnPageSlideTouchListener {
    /** Share of the width that a swipe must cross to turn the page. */
    private static final float TRIGGER_RATIO = 0.3f;
    /** Share of the width at each edge where a swipe may start. */
    private static final float EDGE_RATIO = 0.15f;

    private ImageView backArrow;
    private ImageView forwardArrow;
    private OnForwardBackListener listener;
    private float startX;
    private boolean fromLeft;
    private boolean tracking;

    public interface OnForwardBackListener {
        void onBack();

        void onForward();
    }

    public GuideForwardOrBackView(Context context) {
        this(context, null);
    }

    public GuideForwardOrBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.guide_forward_or_back, this);
        backArrow = (ImageView) findViewById(R.id.guide_back_arrow);
        forwardArrow = (ImageView) findViewById(R.id.guide_forward_arrow);
        resetStatus();
    }

    public void setOnForwardBackListener(OnForwardBackListener listener) {
        this.listener = listener;
    }

    private boolean isEnabledBySetting() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("scroll_switch", false);
    }

    @Override
    public void onWebPageTouchStart(boolean isZhiding, MotionEvent event) {
        tracking = false;
        if (event == null || !isEnabledBySetting() || getWidth() == 0) {
            return;
        }
        startX = event.getX();
        if (startX <= getWidth() * EDGE_RATIO) {
            fromLeft = true;
            tracking = true;
        } else if (startX >= getWidth() * (1 - EDGE_RATIO)) {
            fromLeft = false;
            tracking = true;
        }
    }

    @Override
    public void onWebPageTouchMove(MotionEvent event) {
        if (!tracking || event == null) {
            return;
        }
        float dx = event.getX() - startX;
        ImageView arrow = fromLeft ? backArrow : forwardArrow;
        boolean towardsPage = fromLeft ? dx > 0 : dx < 0;
        arrow.setVisibility(towardsPage ? View.VISIBLE : View.INVISIBLE);
        arrow.setAlpha(Math.min(1f, Math.abs(dx) / (getWidth() * TRIGGER_RATIO)));
    }

    @Override
    public void onWebPageTouchOver(MotionEvent event) {
        if (tracking && event != null && listener != null) {
            float dx = event.getX() - startX;
            if (fromLeft && dx >= getWidth() * TRIGGER_RATIO) {
                listener.onBack();
            } else if (!fromLeft && -dx >= getWidth() * TRIGGER_RATIO) {
                listener.onForward();
            }
        }
        resetStatus();
    }

    @Override
    public void onWebPageTouchCancel() {
        resetStatus();
    }

    public void cancelAnimation() {
        backArrow.animate().cancel();
        forwardArrow.animate().cancel();
    }

    public void resetStatus() {
        tracking = false;
        backArrow.setVisibility(View.INVISIBLE);
        forwardArrow.setVisibility(View.INVISIBLE);
    }
}
