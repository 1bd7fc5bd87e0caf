// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh.layout.listener), which
// no registry serves: told when the user has pulled the layout far enough to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
