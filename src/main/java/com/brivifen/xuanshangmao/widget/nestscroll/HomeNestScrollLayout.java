/*
 * Redirects vertical scroll checks and scrollBy calls to the content view that NestScrollLayout
 * exposes, so that child view moves instead of this layout.
 */
package com.brivifen.xuanshangmao.widget.nestscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeNestScrollLayout extends NestScrollLayout {
    public HomeNestScrollLayout(Context context) {
        // A mask of 6 sets bits 2 and 4, so attrs falls back to null and defStyleAttr to 0.
        this(context, null, 0, 6, null);
    }

    public HomeNestScrollLayout(Context context,
                                AttributeSet attrs) {
        // A mask of 4 sets only bit 4, so the given attrs are kept and defStyleAttr falls back to
        // 0.
        this(context, attrs, 0, 4, null);
    }

    public HomeNestScrollLayout(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Default-argument constructor: bits in mask select which arguments fall back to defaults
    public /* synthetic */ HomeNestScrollLayout(Context context,
                                                AttributeSet attributeSet, int defStyleAttr,
                                                int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet,
                (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        View contentView = getContentView();
        // Without a content view, the question goes to the inherited check on this layout.
        return contentView != null ? contentView.canScrollVertically(
                direction) : super.canScrollVertically(direction);
    }

    @Override
    public void scrollBy(int x, int y) {
        View contentView = getContentView();
        // Without a content view, the offset is dropped, because the inherited scrollBy is not
        // called.
        if (contentView != null) {
            contentView.scrollBy(x, y);
        }
    }
}
