// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout.api), which no
// registry serves: a layout that the user pulls down to refresh its content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean isRefreshing();

    void finishRefresh();
}
