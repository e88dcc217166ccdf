/*
 * Builds a GradientDrawable from custom shape attributes and keeps colour state lists working on
 * every API level. fromAttributes reads corner radii, stroke, solid fill and gradient from one
 * TypedArray and passes them to the compat setters. On API 21 and later those setters hand the
 * ColorStateList straight to GradientDrawable; below 21 they store it in fields and apply the
 * colour for the current state. onStateChange later resolves the stored lists again for each new
 * state, and onBoundsChange turns the circle flag into a corner radius once the size is known.
 */
package com.brivifen.xuanshangmao.widget.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brivifen.xuanshangmao.AppIds;

/**
 * 根据自定义属性创建的GradientDrawable，API 21以下手动处理ColorStateList的状态变化
 */
public class ShapeDrawable extends GradientDrawable {

    /**
     * These and the two colour lists are assigned only on the pre-21 path, so on newer APIs they
     * stay 0 or null and onStateChange leaves the work to the superclass.
     */
    private int strokeWidth = 0, dashWidth = 0, dashGap = 0;
    private ColorStateList solidColor, strokeColor;
    /**
     * Set by setCircle and read only in onBoundsChange.
     */
    private boolean circle;

    /**
     * Returns defaultValue when the attribute is unset. A fraction such as "50%" is scaled with
     * base 1 to 0.5, and any other type is read with getFloat.
     */
    private static float readFloatAttr(TypedArray a, int index, float defaultValue) {
        float value = defaultValue;
        TypedValue peekedValue = a.peekValue(index);
        if (peekedValue != null) {
            if (peekedValue.type == TypedValue.TYPE_FRACTION) {
                value = peekedValue.getFraction(1, 1);
            } else {
                value = peekedValue.getFloat();
            }
        }
        return value;
    }

    /**
     * Rounds the angle to a multiple of 45, going down for remainders up to 22 and up otherwise,
     * and maps it to an orientation. For example, 100 has remainder 10 and becomes 90
     * (BOTTOM_TOP), and 70 has remainder 25 and also rounds up to 90.
     */
    private static GradientDrawable.Orientation toOrientation(int d) {
        d %= 360;
        int r = d % 45;
        if (r != 0) {
            if (r <= 22) {
                d -= r;
            } else {
                d += 45 - r;
            }
            // Rounding up can reach 360, as 340 does (remainder 25), and this wraps it to 0 so it
            // yields LEFT_RIGHT.
            d %= 360;
        }

        switch (d) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            // 315, and any value not matched above, such as a negative result, ends here.
            default:
                return GradientDrawable.Orientation.TL_BR;
        }
    }

    public static ShapeDrawable fromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final ShapeDrawable drawable = new ShapeDrawable();

        // The numbers below are positions in the styleable array. The TypedArray is recycled at
        // the end, after the last read.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppIds.ShapeStyleable.ShapeAttrs, defStyleAttr, 0);
        final int topLeft = a.getDimensionPixelSize(3, 0);
        final int topRight = a.getDimensionPixelSize(4, 0);
        final int bottomLeft = a.getDimensionPixelSize(0, 0);
        final int bottomRight = a.getDimensionPixelSize(1, 0);

        // Per-corner radii win over the single radius, which in turn wins over the circle flag.
        // Any one corner above 0 switches to the array form, and unset corners stay square.
        if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
            float[] radius = new float[8];
            // top-left, top-right, bottom-right, bottom-left
            radius[0] = radius[1] = topLeft;
            radius[2] = radius[3] = topRight;
            radius[4] = radius[5] = bottomRight;
            radius[6] = radius[7] = bottomLeft;
            drawable.setCornerRadii(radius);
        } else {
            int radius = a.getDimensionPixelSize(2, 0);
            if (radius > 0) {
                drawable.setCornerRadius(radius);
            } else {
                // corner radius follows half of the shorter side, see onBoundsChange
                drawable.setCircle(a.getBoolean(14, false));
            }
        }

        // The stroke is set only when its colour attribute exists; width and dash sizes then
        // default to 0.
        if (a.hasValue(16)) {
            ColorStateList strokes = a.getColorStateList(16);
            int strokeWidth = a.getDimensionPixelSize(19, 0);
            int dashWidth = a.getDimensionPixelSize(18, 0);
            int dashGap = a.getDimensionPixelSize(17, 0);

            drawable.setStrokeCompat(strokeWidth, strokes, dashWidth, dashGap);
        }

        if (a.hasValue(15)) {
            ColorStateList solid = a.getColorStateList(15);
            drawable.setSolidCompat(solid);
        }

        // The gradient is applied only when both ends are non-zero, so a colour of 0 (fully
        // transparent black) at either end turns it off.
        int startColor = a.getColor(11, 0);
        int endColor = a.getColor(9, 0);
        if (startColor != 0 && endColor != 0) {
            final int type = a.getInt(12, 0);
            float centerX = readFloatAttr(a, 7, 0.5f);
            float centerY = readFloatAttr(a, 8, 0.5f);
            // Truncated to whole degrees before toOrientation rounds it.
            int angle = (int) a.getFloat(5, 0f);
            // Presence is checked separately because 0 is a valid colour and cannot mark a missing
            // centre colour. With the attribute set, three colours are used; without it, two.
            boolean useCenterColor = a.hasValue(6);
            int centerColor = a.getColor(6, 0);

            drawable.setGradientType(type);
            drawable.setGradientCenter(centerX, centerY);
            int[] colors = useCenterColor ? new int[]{startColor, centerColor, endColor} : new int[]{startColor, endColor};
            drawable.setColors(colors);
            if (type == GradientDrawable.LINEAR_GRADIENT) {
                drawable.setOrientation(toOrientation(angle));
            } else if (type == GradientDrawable.RADIAL_GRADIENT) {
                // Only the radial type gets a radius; any other non-linear type gets neither
                // orientation nor radius.
                int gradientRadius = a.getDimensionPixelSize(10, 0);
                drawable.setGradientRadius(gradientRadius);
            }
            drawable.setUseLevel(a.getBoolean(13, false));
        }

        a.recycle();
        return drawable;
    }

    private boolean isApi21OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Dashes are used only when both dash width and gap are above 0. Below API 21 the arguments
     * are kept so onStateChange can reapply them, and the colour for the current state is set now.
     * That colour is transparent when the list is null or has no match.
     */
    public void setStrokeCompat(int width, ColorStateList colorStateList, int dashWidth, int dashGap) {
        if (isApi21OrLater()) {
            if (dashWidth > 0 && dashGap > 0) {
                setStroke(width, colorStateList, dashWidth, dashGap);
            } else {
                setStroke(width, colorStateList);
            }
        } else {
            strokeWidth = width;
            strokeColor = colorStateList;
            this.dashWidth = dashWidth;
            this.dashGap = dashGap;

            int color = Color.TRANSPARENT;
            if (colorStateList != null) {
                color = colorStateList.getColorForState(getState(), Color.TRANSPARENT);
            }
            if (dashWidth > 0 && dashGap > 0) {
                setStroke(width, color, dashWidth, dashGap);
            } else {
                setStroke(width, color);
            }
        }
    }

    /**
     * Follows the same split as setStrokeCompat, for the fill: below API 21 the list is stored for
     * onStateChange and resolved against getState() immediately.
     */
    public void setSolidCompat(ColorStateList colorStateList) {
        if (isApi21OrLater()) {
            super.setColor(colorStateList);
        } else {
            solidColor = colorStateList;

            int color = Color.TRANSPARENT;
            if (colorStateList != null) {
                color = colorStateList.getColorForState(getState(), Color.TRANSPARENT);
            }
            setColor(color);
        }
    }

    /**
     * Only records the flag; the radius is set in onBoundsChange. A call made after the bounds are
     * assigned therefore has no effect until the bounds change again.
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    @Override
    public boolean isStateful() {
        // The stored lists exist only below API 21, where they add statefulness the superclass
        // cannot see.
        return (solidColor != null && solidColor.isStateful())
                || (strokeColor != null && strokeColor.isStateful())
                || super.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (circle) {
            // Half the shorter side in integer pixels; for example, 101 by 50 gives 25, so the
            // short ends become semicircles.
            setCornerRadius(Math.min(bounds.width(), bounds.height()) / 2);
        }
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Returns true whenever either stored list is present, so the drawable redraws with the
        // freshly resolved colours even if they are unchanged.
        boolean invalidateSelf = super.onStateChange(stateSet);

        if (solidColor != null) {
            int colorForState = solidColor.getColorForState(stateSet, Color.TRANSPARENT);
            setColor(colorForState);
            invalidateSelf = true;
        }
        if (strokeColor != null) {
            int colorForState = strokeColor.getColorForState(stateSet, Color.TRANSPARENT);
            if (dashWidth > 0 && dashGap > 0) {
                setStroke(strokeWidth, colorForState, dashWidth, dashGap);
            } else {
                setStroke(strokeWidth, colorForState);
            }
            invalidateSelf = true;
        }
        return invalidateSelf;
    }
}
