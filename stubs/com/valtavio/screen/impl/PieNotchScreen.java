// Stand-in for the notch library's API 28 implementation (com.valtavio.screen, not the library's
// code): reads the platform DisplayCutout of the activity's window.
package com.valtavio.screen.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.valtavio.screen.NotchScreenImpl;

import java.util.List;

@TargetApi(28)
public class PieNotchScreen implements NotchScreenImpl {

    /**
     * Before the window is attached it has no insets yet, so this cannot rule a cutout out;
     * getNotchRects then waits for the insets.
     */
    @Override
    public boolean hasNotch(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null || insets.getDisplayCutout() != null;
    }

    /**
     * Posted to the decor view, so it runs once the window is attached and its insets are known.
     * No cutout gives null.
     */
    @Override
    public void getNotchRects(Activity activity, final RectsCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
                List<Rect> rects = cutout != null ? cutout.getBoundingRects() : null;
                callback.onRects(rects);
            }
        });
    }
}
