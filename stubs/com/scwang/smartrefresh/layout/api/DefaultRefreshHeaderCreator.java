// Stand-in for SmartRefreshLayout 1.x's api.DefaultRefreshHeaderCreator (library not served): builds the
// header of every SmartRefreshLayout (SmartRefreshLayout.setDefaultRefreshHeaderCreator).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
