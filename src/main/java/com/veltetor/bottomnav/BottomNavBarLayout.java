package com.veltetor.bottomnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetor.base.widget.RippleView;

import java.util.Observable;

/**
 * The bottom bar: a row (the tab container) that a presenter fills with buttons. The bar tells its
 * presenter of night mode and of other state changes.
 */
public class BottomNavBarLayout extends FrameLayout {
    private final RippleView tabContainer;
    private final BarState state = new BarState();
    private BottomNavLifecycle presenter;
    private boolean homeBeenInit;
    private boolean nightMode;

    /** Lets the presenter observe the bar. */
    private static class BarState extends Observable {
        void changed() {
            setChanged();
            notifyObservers();
        }
    }

    public BottomNavBarLayout(Context context) {
        this(context, null);
    }

    public BottomNavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = new RippleView(context);
        tabContainer.setOrientation(RippleView.HORIZONTAL);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RippleView getTabContainer() {
        return tabContainer;
    }

    /** The presenter now filling the bar; the one before it stops observing. */
    public void setPresenter(BottomNavLifecycle presenter) {
        if (this.presenter != null) {
            state.deleteObserver(this.presenter);
        }
        this.presenter = presenter;
        if (presenter != null) {
            state.addObserver(presenter);
            presenter.setNightMode(nightMode);
        }
    }

    public void setHomeBeenInit(boolean init) {
        homeBeenInit = init;
        state.changed();
    }

    public void setNightMode(boolean night) {
        nightMode = night;
        setSelected(night);
        if (presenter != null) {
            presenter.setNightMode(night);
        }
        state.changed();
    }

    /** A ripple spreading from the point, as a touch there would draw it. */
    public void playRippleAnim(int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        tabContainer.onInterceptTouchEvent(down);
        down.recycle();
    }
}
