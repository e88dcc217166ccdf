/*
 * Abstract footer base holding a state code and a drawing region whose bounds layoutFooter updates
 * in place; subclasses decide triggering through shouldTrigger and must create footerRegion in
 * their constructor.
 */
package com.dalvilia.library.anim;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class FooterBase {
    protected int state;
    protected RectF footerRegion;
    protected int footerHeight;

    public abstract boolean shouldTrigger(float f);

    public void setState(int state) {
        this.state = state;
    }

    public void layoutFooter(Canvas c, float left, float top, float right, float bottom) {
        if (this.footerRegion != null) {
            this.footerRegion.set(left, top, right, bottom);
            return;
        }
        throw new NullPointerException("footerRegion is null, should be initialize in constructor");
    }
}
