// Stand-in for PullToRefreshRecyclerView (com.handmark.pulltorefresh.library), which the served
// pull-to-refresh apklib (2.1.1) does not hold: its PullToRefreshBase around a RecyclerView, with the
// night colours and the failed-refresh state that the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /** Ends the refresh; the header says that it failed until the next pull. */
    public void onRefreshError() {
        setLastUpdatedLabel(getContext().getString(R.string.pull_to_refresh_error_label));
        onRefreshComplete();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        setLastUpdatedLabel(null);
    }

    public void setNight(boolean night) {
        int background = ContextCompat.getColor(getContext(), night ? R.color.pull_to_refresh_night_bg : android.R.color.transparent);
        int text = ContextCompat.getColor(getContext(), night ? R.color.pull_to_refresh_night_text : R.color.pull_to_refresh_day_text);
        for (LoadingLayout layout : new LoadingLayout[]{getHeaderLayout(), getFooterLayout()}) {
            layout.setBackgroundColor(background);
            for (int id : new int[]{R.id.pull_to_refresh_text, R.id.pull_to_refresh_sub_text}) {
                TextView label = layout.findViewById(id);
                if (label != null) {
                    label.setTextColor(text);
                }
            }
        }
    }
}
