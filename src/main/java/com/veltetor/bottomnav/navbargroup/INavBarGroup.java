package com.veltetor.bottomnav.navbargroup;

import android.content.Context;
import android.widget.LinearLayout;

import com.veltetor.base.widget.RippleView;

/**
 * A group of bottom bar buttons that a bar shows.
 */
public interface INavBarGroup {
    /** Builds the buttons; false when there is nothing to show. */
    boolean init(Context context, LinearLayout.LayoutParams tabLayoutParams);

    /** Whether the group's views are on screen. */
    boolean isActive();

    void setNightMode(boolean nightMode);

    void showBarGroup(RippleView rootView);
}
