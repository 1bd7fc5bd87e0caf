package com.veltetor.homepages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The home page's news panel: the main view (weather, search bar, nav sites) keeps the height the
 * home page gives it and the collapsed panel fills the rest. A pull down on the main view while the
 * panel is collapsed is handed to the scroll listener, and so is the panel's slide.
 */
public class HomeSlidingUpPanelLayout extends SlidingUpPanelLayout {

    public interface OnScrollViewListener {
        /**
         * @param distance how far the finger moved down since the pull began
         */
        void scrollingDown(float distance);

        void releaseScrollState();

        /**
         * @return true while the panel's content handles the gesture itself
         */
        boolean shouldInterceptEvent();

        void onSearchAddressWhenMoving(float slideOffset);
    }

    private int mainViewHeight;
    private OnScrollViewListener scrollViewListener;
    private float downY;
    private boolean pullTracking;
    private boolean pulling;

    public HomeSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public HomeSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMainViewHeight(int height) {
        mainViewHeight = height;
        if (getMeasuredHeight() > 0) {
            setPanelHeight(Math.max(0, getMeasuredHeight() - height));
        } else {
            requestLayout();
        }
    }

    public void setScrollableViewListener(OnScrollViewListener listener) {
        if (scrollViewListener == null) {
            addPanelSlideListener(new PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    if (scrollViewListener != null) {
                        scrollViewListener.onSearchAddressWhenMoving(slideOffset);
                    }
                }

                @Override
                public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                }
            });
        }
        scrollViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mainViewHeight > 0 && height > 0 && getPanelHeight() != height - mainViewHeight) {
            setPanelHeight(Math.max(0, height - mainViewHeight));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollViewListener != null && scrollViewListener.shouldInterceptEvent()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                // only a touch on the main view above the collapsed panel pulls the sites down
                pullTracking = scrollViewListener != null && getPanelState() == PanelState.COLLAPSED
                        && mainViewHeight > 0 && downY < mainViewHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullTracking && (pulling || ev.getY() > downY)) {
                    pulling = true;
                    scrollViewListener.scrollingDown(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && scrollViewListener != null) {
                    scrollViewListener.releaseScrollState();
                }
                pullTracking = false;
                pulling = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
