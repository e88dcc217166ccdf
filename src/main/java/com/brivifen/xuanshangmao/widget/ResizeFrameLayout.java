/*
 * Infers keyboard show and hide from large changes in this layout's height and reports them to one
 * optional listener. The threshold is a quarter of the screen height, taken when the view is
 * attached. onSizeChanged compares the old and new heights against it, and notifyKeyboard turns
 * the result into a shown or hidden call with the height difference.
 */
package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * ClassName:      ResizeFrameLayout
 *
 * Description:    键盘弹出监听
 */
public final class ResizeFrameLayout extends FrameLayout {

    public ResizeFrameLayout(Context context) {
        super(context);
    }

    public ResizeFrameLayout(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public ResizeFrameLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    private int keyboardThreshold;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        keyboardThreshold = getResources().getDisplayMetrics().heightPixels / 4;
    }

    @Override
    protected void onSizeChanged(
            int w,
            int h,
            int oldw,
            int oldh
    ) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w,h 是当前的宽高，这里只需要处理h即可
        if (h == 0 || oldh == 0) return;

        // Zero heights, such as oldh on the first layout, are skipped before this point. E.g. a
        // screen height of 2000 gives a threshold of 500: shrinking from 1800 to 1100 reports
        // shown with 700, while a change of 500 or less reports nothing.
        int keyboardHeight;
        // 一次回调中，不会同时又弹出又隐藏

        // oldh是变化之前的高度
        if (oldh - h > keyboardThreshold) {
            // 高度变小了，所以键盘是弹出的
            keyboardHeight = oldh - h;
            notifyKeyboard(true, keyboardHeight);
        } else if (h - oldh > keyboardThreshold) {
            // 高度变大了，所以键盘是被关闭的
            keyboardHeight = h - oldh;
            notifyKeyboard(false, keyboardHeight);
        }
    }

    private void notifyKeyboard(
            boolean open,
            int keyboardHeight
    ) {
        if (keyboardListener == null) {
            return;
        }
        if (open) {
            keyboardListener.onKeyboardShown(keyboardHeight);
        } else {
            keyboardListener.onKeyboardHidden(keyboardHeight);
        }
    }

    public interface KeyboardListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private KeyboardListener keyboardListener;

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

}
