package com.brivifen.xuanshangmao.application;

import android.content.Context;

import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.i;

/**
 * Stateless singleton that builds the default refresh header. It is registered for every
 * SmartRefreshLayout in AppApplication.onCreate.
 */
final class RefreshHeaderCreator implements com.scwang.smartrefresh.layout.a.b_2 {
    public static final RefreshHeaderCreator INSTANCE = new RefreshHeaderCreator();

    @Override
    public f_2 a(Context context, i layout) {
        return (f_2) buildHeader(context, layout);
    }

    public final com.scwang.smartrefresh.a.a_2 buildHeader(Context context, i layout) {
        return new com.scwang.smartrefresh.a.a_2(context);
    }

    private RefreshHeaderCreator() {
    }
}
