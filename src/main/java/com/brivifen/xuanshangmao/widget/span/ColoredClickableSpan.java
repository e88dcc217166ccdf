/*
 * Clickable text span that draws its text in a fixed color without the default underline and
 * passes clicks on to a View.OnClickListener.
 */
package com.brivifen.xuanshangmao.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ColoredClickableSpan extends ClickableSpan {
    
    private final int color;
    private final View.OnClickListener listener;
    
    public ColoredClickableSpan(int color, View.OnClickListener listener) {
        super();
        this.color = color;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View widget) {
        // The listener is called without a null check, so it must be supplied at construction.
        listener.onClick(widget);
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // The base draw state is applied first; then the underline is turned off and the fixed
        // color replaces the link color the base set.
        super.updateDrawState(ds);
        if (ds != null) {
            ds.setUnderlineText(false);
        }
        if (ds != null) {
            ds.setColor(color);
        }
    }
    
}
