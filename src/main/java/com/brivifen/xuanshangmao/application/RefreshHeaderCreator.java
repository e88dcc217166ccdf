/*
 * Stateless singleton that AppApplication registers as SmartRefreshLayout's default header
 * creator. Each call builds a new MaterialHeader with default settings for the given context and
 * ignores the layout argument. INSTANCE is the only object, because the constructor is private.
 */
package com.brivifen.xuanshangmao.application;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

final class RefreshHeaderCreator implements com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator {
    public static final RefreshHeaderCreator INSTANCE = new RefreshHeaderCreator();

    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return (RefreshHeader) buildHeader(context, layout);
    }

    public final com.scwang.smartrefresh.header.MaterialHeader buildHeader(Context context, RefreshLayout layout) {
        return new com.scwang.smartrefresh.header.MaterialHeader(context);
    }

    private RefreshHeaderCreator() {
    }
}
