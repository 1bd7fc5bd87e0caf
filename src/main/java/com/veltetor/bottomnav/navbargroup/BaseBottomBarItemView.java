package com.veltetor.bottomnav.navbargroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltetor.bottomnav.BottomNavTab;

/**
 * A tab of the home bottom bar: an icon, a label, a red point and the tab's state.
 */
public abstract class BaseBottomBarItemView extends RelativeLayout {

    public BaseBottomBarItemView(Context context) {
        super(context);
    }

    public BaseBottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract BottomNavTab getViewHolder();

    public abstract void setRedPointVisible(int visible);

    public abstract void setTopIconSelected(boolean selected);

    public abstract void setBottomTvColor(int color);

    /** Selects this tab when tabType is its type, and shows it so. */
    public abstract void selectTab(int tabType);

    public abstract void setNightMode(boolean nightMode);

    public abstract void setMenuHintShow(boolean isShow);

    public void onTabSelected(int tabType) {
        selectTab(tabType);
    }
}
