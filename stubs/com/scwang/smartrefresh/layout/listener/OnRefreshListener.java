// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (library not served): called when
// the layout starts refreshing (pulled down, or autoRefresh()).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
