/*
 * Detects the soft keyboard opening or closing by watching the activity's content view height on
 * each global layout pass. A drop larger than a quarter of the screen height counts as shown, and
 * a matching rise counts as hidden. The registered KeyboardListener gets the size of the change.
 */
package com.brivifen.xuanshangmao.util2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 高度阀值，如果布局高度变化超过这个阀值我们就认为键盘发生了改变
     */
    private static final int keyboardThreshold = Resources.getSystem().getDisplayMetrics().heightPixels / 4;

    private final View contentView;

    private boolean isKeyboardVisible = false;

    private int keyboardHeight = 0;

    private KeyboardListener listener = null;

    private int lastContentHeight = 0;

    public SoftKeyboardWatcher(Activity activity) {
        // When the activity has no content view, no layout listener is registered and the watcher
        // never reports anything.
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(this);
            }
        }
    }

    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // On the first pass there is no previous height, so it only records one.
        if (lastContentHeight > 0) {
            int contentHeightChanged = contentView.getHeight() - lastContentHeight;
            // For example, with a 500 px threshold, going from 1800 to 1100 gives -700, so the
            // keyboard is shown with a height of 700.
            if (contentHeightChanged < -keyboardThreshold) {
                isKeyboardVisible = true;
                keyboardHeight = Math.abs(contentHeightChanged);
                if (listener != null) {
                    listener.onKeyboardShown(keyboardHeight);
                }
            } else if (contentHeightChanged > keyboardThreshold) {
                isKeyboardVisible = false;
                keyboardHeight = Math.abs(contentHeightChanged);
                if (listener != null) {
                    listener.onKeyboardHidden(keyboardHeight);
                }
            }
        }
        // Updated on every pass, including small changes, so a series of steps each within the
        // threshold never fires either event.
        lastContentHeight = contentView.getHeight();
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
