package com.veltetor.homepages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veltetor.homepages.navsiteutils.NavSiteScrollHelper;

/**
 * The band above the nav sites that shows through as they are pulled down: it grows clearer the
 * nearer the pull comes to opening the news panel.
 */
public class NavHeaderRefreshLayout extends FrameLayout {
    private NavSiteScrollHelper controller;

    public NavHeaderRefreshLayout(Context context) {
        super(context);
    }

    public NavHeaderRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavRefreshController(NavSiteScrollHelper controller) {
        this.controller = controller;
    }

    public void onScroll() {
        setAlpha(controller == null ? 0f : controller.getProgress());
    }

    public void resetScroll() {
        if (controller != null) {
            controller.reset();
        }
        setAlpha(0f);
    }

    public void setNightMode(boolean nightMode) {
        setBackgroundColor(nightMode ? 0xFF1E2233 : 0xFFF5F5F5);
    }
}
