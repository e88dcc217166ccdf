// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (library not served): the 1.x name over the
// served 2.x kernel's RefreshLayout, whose autoRefresh/finishRefresh/finishLoadMore/... the callers use.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
