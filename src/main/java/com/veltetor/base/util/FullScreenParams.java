package com.veltetor.base.util;

import android.widget.FrameLayout;

/**
 * Layout params that fill the parent, for views shown full screen.
 */
public class FullScreenParams {
    public static final FrameLayout.LayoutParams LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
}
