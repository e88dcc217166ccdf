/*
 * Chooses one notch-detection implementation when the class loads and reports notch presence and
 * cut-out rectangles through a callback. createImpl picks the implementation by SDK level and, on
 * API 26 and 27, by ROM vendor checks. getNotchInfo asks that implementation and fills a NotchInfo
 * that starts out as no notch.
 */
package com.valtavio.screen;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.valtavio.screen.impl.AlternateVendorNotchScreen;
import com.valtavio.screen.impl.FallbackVendorNotchScreen;
import com.valtavio.screen.impl.MainVendorNotchScreen;
import com.valtavio.screen.impl.PieNotchScreen;
import com.valtavio.screen.util.RomUtils;

import java.util.List;

public class NotchScreen {

    private static final NotchScreen instance = new NotchScreen();

    private final NotchScreenImpl impl;

    private NotchScreen() {
        impl = createImpl();
    }

    public static NotchScreen getInstance() {
        return instance;
    }

    /**
     * The vendor checks run in this order, and the compatible vendor reuses MainVendorNotchScreen.
     * Below API 26, or when no vendor matches, null is returned, and getNotchInfo then always
     * reports no notch.
     */
    private NotchScreenImpl createImpl() {
        if (Build.VERSION.SDK_INT >= 28) {
            return new PieNotchScreen();
        }
        // 8.0/8.1 上按厂商选择实现
        if (Build.VERSION.SDK_INT >= 26) {
            if (RomUtils.isMainVendor()) {
                return new MainVendorNotchScreen();
            } else if (RomUtils.isAlternateVendor()) {
                return new AlternateVendorNotchScreen();
            } else if (RomUtils.isCompatibleVendor()) {
                return new MainVendorNotchScreen();
            } else if (RomUtils.isFallbackVendor()) {
                return new FallbackVendorNotchScreen();
            }
        }
        return null;
    }

    public void getNotchInfo(Activity activity, final NotchScreenImpl.InfoCallback callback) {
        final NotchScreenImpl.NotchInfo info = new NotchScreenImpl.NotchInfo();
        if (impl != null && impl.hasNotch(activity)) {
            impl.getNotchRects(activity, new NotchScreenImpl.RectsCallback() {
                @Override
                public void onRects(List<Rect> rects) {
                    // A null or empty list still counts as no notch even after hasNotch returned
                    // true, so hasNotch alone never sets the result.
                    if (rects != null && rects.size() > 0) {
                        info.hasNotch = true;
                        info.notchRects = rects;
                    }
                    callback.onResult(info);
                }
            });
        } else {
            callback.onResult(info);
        }
    }
}
