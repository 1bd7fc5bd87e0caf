package com.veltetor.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.veltetor.R;
import com.veltetor.webframe.base.ITab;

/**
 * The bar above a web page: the address bar and, under it, the page's load progress.
 */
public class TitleBar extends LinearLayout {
    private final NavigationBarBase navigationBar;
    private final ProgressBar progressBar;

    public TitleBar(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        navigationBar = new NavigationBarBase(activity);
        addView(navigationBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.top_title_bar_hight)));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_progress_height)));
    }

    public NavigationBarBase getNavigationBar() {
        return navigationBar;
    }

    public void pageStart(ITab tab) {
        navigationBar.onProgressStarted();
        navigationBar.onTabDataChanged(tab);
        updateProgressBar(tab);
    }

    public void pageFinish(ITab tab) {
        navigationBar.onProgressStopped();
        navigationBar.onTabDataChanged(tab);
        hideProgressBar();
    }

    /** Shows the tab's progress while it loads, and nothing once it is done. */
    public void updateProgressBar(ITab tab) {
        int progress = tab == null ? 100 : tab.getProgress();
        if (tab == null || !tab.inPageLoad() || progress >= 100) {
            hideProgressBar();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void setProgressBarNight(boolean night) {
        progressBar.setAlpha(night ? 0.5f : 1f);
    }

    public void setToNightMode(boolean night) {
        setBackgroundResource(night ? R.color.B011 : R.color.B010);
    }
}
