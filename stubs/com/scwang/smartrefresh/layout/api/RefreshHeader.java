// Stand-in for SmartRefreshLayout 1.x's api.RefreshHeader (library not served): the 1.x name over the
// served 2.x kernel's RefreshHeader.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
