/*
 * Rounds the corners of a RelativeLayout by drawing the layout and its children through a
 * rounded-rectangle path built from eight corner radii and the current view size. The radius and a
 * clip switch are read from styled attributes at construction. onSizeChanged keeps the bounds
 * rectangle in step with the view, and every draw rebuilds the path from it. On API 28 and later
 * the canvas is clipped to the path; older versions draw into an offscreen layer and then mask it
 * with a DST_IN paint.
 */
package com.brivifen.xuanshangmao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brivifen.xuanshangmao.AppIds;

public final class RoundRelativeLayout extends RelativeLayout {

    /**
     * Reused by buildPath on every draw, so no Path is allocated per frame.
     */
    private final Path path;
    private final Paint paint;
    private final boolean clipEnabled;

    /**
     * Holds four x/y radius pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radii = new float[8];
    /**
     * Stays 0,0,0,0 until the first onSizeChanged, so the rounded path is empty before layout.
     */
    private final RectF rect;

    public RoundRelativeLayout(Context context) {
        this(context, null, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, AppIds.ShapeStyleable.RoundRelativeLayout);
        // Attribute index 1 is the uniform corner radius and index 0 is the clip switch; a radius
        // of 10px puts 10 in all eight slots.
        float radius = t.getDimension(1, 0F);
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        clipEnabled = t.getBoolean(0, true);
        t.recycle();

        this.path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn layer pixels only where the path is painted, so
        // everything outside the rounded rectangle becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        rect = new RectF();
    }

    private Path buildPath() {
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }

    private void drawWithLayer(Canvas canvas) {
        if (!clipEnabled) {
            super.draw(canvas);
            return;
        }
        // The background and content are drawn into this layer first, then masked by the path, and
        // restore composites the result back onto the canvas.
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(buildPath(), paint);
        canvas.restore();
    }

    private void drawWithClip(Canvas canvas) {
        if (!clipEnabled) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(buildPath());
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Unlike the draw variants, neither dispatch variant checks clipEnabled, so children are
     * rounded whatever the attribute says.
     */
    private void dispatchDrawWithLayer(Canvas canvas) {
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(buildPath(), paint);
        canvas.restore();
    }

    private void dispatchDrawWithClip(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    // From API 28 the rounded outline is clipped with clipPath; older versions mask an offscreen layer.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDrawWithClip(canvas);
        } else {
            dispatchDrawWithLayer(canvas);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawWithClip(canvas);
        } else {
            drawWithLayer(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rect.set(0f, 0f, (float) w, (float) h);
    }

    /**
     * Returns the live array, so writes to it take effect on the next redraw.
     */
    public final float[] getRadius() { return radii; }

    public final void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        postInvalidate();
    }

    /**
     * Arrays that are not exactly 8 long are ignored without error; an accepted array is kept by
     * reference, not copied.
     */
    public final void setRadius(float[] radii) {
        if (radii.length == 8) {
            this.radii = radii;
            postInvalidate();
        }
    }
}
