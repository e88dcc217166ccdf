/*
 * Builds a ShapeDrawable from a view's attributes, installs it as the background, and then
 * restores the padding the view had before the swap.
 */
package com.brivifen.xuanshangmao.widget.shape;

import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 内置支持自定义shape的控件辅助类
 */
public class ShapeHelper {

    public static void apply(View view, AttributeSet attrs, int defStyleAttr) {
        final ShapeDrawable drawable = ShapeDrawable.fromAttributes(view.getContext(), attrs, defStyleAttr);

        int[] padding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};

        // setBackground exists only from API 16; older levels fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

        // 如果drawable的padding的值为0，会导致之前xml设置的padding失效，这里重新设置一遍
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }
}
