package com.veltetor.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a page's full-screen view (a video) on black, and keeps touches from the views below.
 */
public class FullscreenHolderLayout extends FrameLayout {

    public FullscreenHolderLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
