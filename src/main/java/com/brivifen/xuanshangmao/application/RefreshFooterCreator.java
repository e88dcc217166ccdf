/*
 * Stateless singleton that AppApplication registers as SmartRefreshLayout's default footer
 * creator. Each call builds a new ClassicsFooter for the given context with its finish duration
 * set to 0, and ignores the layout argument. The private constructor keeps INSTANCE as the only
 * object.
 */
package com.brivifen.xuanshangmao.application;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

final class RefreshFooterCreator implements com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator {
    public static final RefreshFooterCreator INSTANCE = new RefreshFooterCreator();

    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return (RefreshFooter) buildFooter(context, layout);
    }

    public final com.scwang.smartrefresh.layout.footer.ClassicsFooter buildFooter(Context context, RefreshLayout layout) {
        return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context)
                .setFinishDuration(0);
    }

    private RefreshFooterCreator() {
    }
}
