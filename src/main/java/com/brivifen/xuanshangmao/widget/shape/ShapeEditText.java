package com.brivifen.xuanshangmao.widget.shape;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 继承自AppCompatEditText，背景由自定义shape属性生成
 */
public class ShapeEditText extends AppCompatEditText {

    public ShapeEditText(Context context) {
        this(context, null);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    /**
     * The shorter constructors delegate here with the default edit-text style attribute, so the shape background
     * is built once per view.
     */
    public ShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeHelper.apply(this, attrs, defStyleAttr);
    }
}
