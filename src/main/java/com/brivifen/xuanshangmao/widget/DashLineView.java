/*
 * Draws one dashed straight line through the middle of the view, either vertical or horizontal.
 * Stroke width, dash length, gap and color are read once from XML attributes. The constructor
 * builds a single Paint, Path and DashPathEffect that onDraw reuses, and only the path is rebuilt
 * from the current size on each draw.
 */
package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.util2.DisplayUtils;

/**
 * ClassName:      DashLineView
 *
 * Description:    画虚线View
 */
public final class DashLineView extends View {

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public DashLineView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppIds.ShapeStyleable.DashLineView);
        this.vertical = ta.getBoolean(3, false);
        // When an attribute is absent, the defaults are a 1dp stroke, a 4dp dash, a 2dp gap and
        // light gray.
        float lineWidth = ta.getDimensionPixelSize(2, DisplayUtils.Companion.dpToPx(1.0f));
        float solid = ta.getDimensionPixelSize(4, DisplayUtils.Companion.dpToPx(4.0f));
        float gap = ta.getDimensionPixelSize(1, DisplayUtils.Companion.dpToPx(2.0f));
        int line_color = ta.getColor(0, Color.LTGRAY);
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(line_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        path = new Path();
        // The intervals alternate drawn and skipped lengths from phase 0, so the first dash starts
        // at the line's beginning.
        dashEffect = new DashPathEffect(new float[] { solid, gap }, 0);
    }

    private final boolean vertical;

    private final PathEffect dashEffect;

    private final Paint paint;

    private final Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is cleared first so segments from earlier draws don't accumulate; e.g. a
        // horizontal 200×10 view gets one segment from (0, 5) to (200, 5).
        path.reset();
        paint.setPathEffect(dashEffect);
        if (vertical) {
            path.moveTo(getWidth() / 2.0f, 0);
            path.lineTo(getWidth() / 2.0f, getHeight());
        } else {
            path.moveTo(0, getHeight() / 2.0f);
            path.lineTo(getWidth(), getHeight() / 2.0f);
        }
        if (canvas != null) canvas.drawPath(path, paint);
    }
}
