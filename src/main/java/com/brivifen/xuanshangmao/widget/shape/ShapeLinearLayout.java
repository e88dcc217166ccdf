/*
 * LinearLayout whose background is a ShapeDrawable made from its shape attributes by
 * ShapeHelper.apply; the one- and two-argument constructors delegate with style attribute 0.
 */
package com.brivifen.xuanshangmao.widget.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 直接继承自LinearLayout，使用自定义属性进行配置
 */
public class ShapeLinearLayout extends LinearLayout {

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeHelper.apply(this, attrs, defStyleAttr);
    }
}
