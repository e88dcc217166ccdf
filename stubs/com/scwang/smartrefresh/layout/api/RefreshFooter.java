// Stand-in for SmartRefreshLayout 1.x's api.RefreshFooter (library not served): the 1.x name over the
// served 2.x kernel's RefreshFooter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
