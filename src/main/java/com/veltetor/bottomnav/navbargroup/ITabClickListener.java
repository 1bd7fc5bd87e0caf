package com.veltetor.bottomnav.navbargroup;

import com.veltetor.bottomnav.BottomNavTab;

/**
 * Taps and changes of the home bottom bar's tabs.
 */
public interface ITabClickListener {
    void onTabClickListener(BottomNavTab tab);

    /** The bar's items were loaded anew; the tab is the one now selected. */
    void onTabUpdateListener(BottomNavTab tab);

    void onClickEventForRippleAnim(int x, int y);
}
