package com.brivifen.xuanshangmao.application;

import android.content.Context;

import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.i;

/**
 * Stateless singleton that builds the default refresh footer. It is registered for every
 * SmartRefreshLayout from AppApplication.onCreate, main process only.
 */
final class RefreshFooterCreator implements com.scwang.smartrefresh.layout.a.a_2 {
    public static final RefreshFooterCreator INSTANCE = new RefreshFooterCreator();

    @Override
    public e_2 a(Context context, i layout) {
        return (e_2) buildFooter(context, layout);
    }

    public final com.scwang.smartrefresh.layout.c.b_2 buildFooter(Context context, i layout) {
        return new com.scwang.smartrefresh.layout.c.b_2(context)
                .a(0);
    }

    private RefreshFooterCreator() {
    }
}
