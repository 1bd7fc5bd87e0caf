// Stand-in for the Overview library's ViewAnimation (com.wirelesspienetwork.overview.views), which
// no registry serves: the interpolator of its card animations, under the name the caller uses.
package com.wirelesspienetwork.overview.views;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

public class ViewAnimation {
    public static final Interpolator O00000oo = new FastOutSlowInInterpolator();
}
