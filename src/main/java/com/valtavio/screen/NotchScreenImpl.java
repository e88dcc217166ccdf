/*
 * Contract for a platform-specific notch detector: hasNotch answers directly, and getNotchRects
 * delivers cut-out rectangles through RectsCallback. NotchInfo and InfoCallback carry
 * NotchScreen's combined result to its callers.
 */
package com.valtavio.screen;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface NotchScreenImpl {

    interface RectsCallback {
        void onRects(List<Rect> rects);
    }

    interface InfoCallback {
        void onResult(NotchInfo info);
    }

    class NotchInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }

    boolean hasNotch(Activity activity);

    void getNotchRects(Activity activity, RectsCallback callback);
}
