/*
 * Base fragment for lists built on a pull-to-refresh RecyclerView. Subclasses assign refreshView
 * and recyclerView and override the empty hooks. The base class provides helpers that finish, fail
 * or reset a refresh, a load-more flag, and three methods that post a ToolBarEvent(4, n) on the
 * shared bus, with n being 0, 1 or 2. Each helper checks its view for null, so calling one before
 * the views are assigned does nothing.
 */
package com.veltetor.module.news.customvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.structure.Callback;
import com.veltetor.utils.eventmodel.ToolBarEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class BaseListFragment extends BaseFragment {

    protected Callback callback;
    /**
     * Starts as true and is set back to true by resetRefresh; nothing in this class clears it.
     */
    protected boolean canLoadMore = true;

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    public void setCallback(Callback callback) {
       this.callback = callback;
    }

    /**
     * Returns null by default, meaning no empty view; subclasses may return one.
     */
    public View getEmptyView() {
        return null;
    }

    public String getPageTitle() {
        return null;
    }

    public void postToolBarEvent0() {
        BusProvider.getInstance().post(new ToolBarEvent(4, 0));
    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void onLoadMore() {
    }

    public void onDataChanged() {
    }

    /** The list's pull state changed (RESET when a pull is over); the list's pull listener hands it on. */
    public void onPullEvent(PullToRefreshBase.State state) {
    }

    public void onNetworkStateChanged(boolean isNetworkAvailable) {
    }

    public void finishRefreshWithError() {
        if (refreshView != null) {
            refreshView.onRefreshError();
        }
    }

    public void postToolBarEvent1() {
        BusProvider.getInstance().post(new ToolBarEvent(4, 1));
    }

    public void resetRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }

        // The list is scrolled back to the top only when it has children on screen; the load-more
        // flag is restored either way.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        canLoadMore = true;
    }

    public void postToolBarEvent2() {
        BusProvider.getInstance().post(new ToolBarEvent(4, 2));
    }

}
