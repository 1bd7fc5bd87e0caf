package com.veltetor.homepages.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veltetor.homepages.HomePageMainFragment;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.widget.NavSiteView;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of the home page's site grid: rows of NavSiteView tiles.
 */
public class NavSitesLayout extends LinearLayout {
    private final List<NavSite> sites = new ArrayList<>();
    private int pageMode;
    private OnClickListener siteClickListener;
    /** A long press on a tile opens the grid's editor. */
    private final OnLongClickListener editListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent(HomePageMainFragment.ACTION_ADD_A_QUICK_LINK).putExtra("action", "edit"));
            return true;
        }
    };

    public NavSitesLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NavSitesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Which page of the grid this layout shows; 0 is the first.
     */
    public void setPageMo(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setSiteClickListener(OnClickListener listener) {
        siteClickListener = listener;
    }

    public void setSites(List<NavSite> newSites, boolean autoRefresh) {
        sites.clear();
        if (newSites != null) {
            sites.addAll(newSites);
        }
        if (autoRefresh) {
            refreshSites();
        }
    }

    public List<NavSite> getSites() {
        return sites;
    }

    /**
     * Builds the tiles anew from the sites.
     */
    public void refreshSites() {
        removeAllViews();
        int columns = HomePageMainFragment.PAGE_SITE_COUNT;
        LinearLayout row = null;
        for (int i = 0; i < sites.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            NavSiteView siteView = new NavSiteView(getContext());
            siteView.bindSite(sites.get(i), pageMode, 0, true);
            siteView.setOnClickListener(siteClickListener);
            siteView.setOnLongClickListener(editListener);
            row.addView(siteView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            for (int i = row.getChildCount(); i < columns; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    /**
     * Lays the tiles out before the screenshot is taken.
     */
    public void prepareLayout() {
        setDrawingCacheEnabled(true);
        requestLayout();
    }

    public void recycle() {
        setDrawingCacheEnabled(false);
    }
}
