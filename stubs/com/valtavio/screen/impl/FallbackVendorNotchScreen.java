// Stand-in for one of the notch library's vendor implementations (com.valtavio.screen, not the
// library's code). The vendor's own notch API is not available here, so it reports no notch.
package com.valtavio.screen.impl;

import android.app.Activity;

import com.valtavio.screen.NotchScreenImpl;

public class FallbackVendorNotchScreen implements NotchScreenImpl {

    @Override
    public boolean hasNotch(Activity activity) {
        return false;
    }

    @Override
    public void getNotchRects(Activity activity, RectsCallback callback) {
        callback.onRects(null);
    }
}
