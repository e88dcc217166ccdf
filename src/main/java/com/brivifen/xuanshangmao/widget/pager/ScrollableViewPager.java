/*
 * ViewPager whose swiping can be switched off. When scrollable is false, both touch hooks return
 * false without calling the ViewPager handlers, so no swipe is intercepted and no drag is handled.
 * Programmatic setCurrentItem is not affected by the flag.
 */
package com.brivifen.xuanshangmao.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class ScrollableViewPager extends ViewPager {
    
    /**
     * Read by both touch hooks on every event; swiping is enabled by default.
     */
    private boolean scrollable = true;
    
    public ScrollableViewPager(Context context) {
        super(context);
    }
    
    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final boolean getScrollable() { return scrollable; }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
    
    // Exceptions thrown while handling touches are swallowed and the event is treated as unhandled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Same guard as onInterceptTouchEvent, applied to the drag handling itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }
}
