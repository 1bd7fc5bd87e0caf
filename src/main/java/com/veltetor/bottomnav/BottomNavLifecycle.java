package com.veltetor.bottomnav;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * A presenter of the bottom bar (home or web): it fills the bar's tab container and follows the
 * bar's state changes, which BottomNavBarLayout sends to it as an Observer.
 */
public abstract class BottomNavLifecycle implements Observer {
    protected Context mContext;
    protected BottomNavBarLayout mNavBarLayout;
    /** Layout of a button group inside the bar: it fills the bar. */
    protected LinearLayout.LayoutParams mBarGroupParam;

    public BottomNavLifecycle(Context context, BottomNavBarLayout navBarLayout) {
        mContext = context;
        mNavBarLayout = navBarLayout;
        mBarGroupParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** 3 for the web bar; the home bar's type otherwise. */
    public abstract int getTabType();

    public abstract void setNightMode(boolean isNight);

    public abstract void refreshState();

    @Override
    public void update(Observable observable, Object data) {
        refreshState();
    }

    /** Takes the presenter's views out of the bar. */
    public void reset() {
        if (mNavBarLayout != null) {
            mNavBarLayout.getTabContainer().removeAllViews();
        }
    }

    public void release() {
        reset();
        if (mNavBarLayout != null) {
            mNavBarLayout.setPresenter(null);
        }
        mNavBarLayout = null;
    }
}
