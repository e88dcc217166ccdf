/*
 * Turns the notch query result from NotchScreen into a single top-inset height, in pixels, for the
 * callback. A reported notch uses the height of its first cutout rectangle. Otherwise it falls
 * back to the system status-bar height, and then to 20 dp. StatusBarUtils.getNotchHeight creates
 * one of these for each query.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;

import com.brivifen.xuanshangmao.model.ValueCallback;
import com.valtavio.screen.NotchScreenImpl;

import java.util.Iterator;

final class NotchHeightCallback implements NotchScreenImpl.InfoCallback {
    final ValueCallback Callback;

    @Override
    public final void onResult(NotchScreenImpl.NotchInfo result) {
        Log.i("ScreenUtils", "Is this screen notch? " + result.hasNotch);
        int height;
        Iterator iterator;
        // When result.hasNotch is true and result.notchRects has entries, every rect is logged, but only the
        // height of the first one is reported.
        if(result.hasNotch && !CollectionUtils.INSTANCE.isNullOrEmpty(result.notchRects)) {
            iterator = result.notchRects.iterator();

            while(iterator.hasNext()) {
                Rect rect = (Rect)iterator.next();
                String message = "notch screen Rect =  " + rect.toShortString();
                Log.i("ScreenUtils", message);
            }
            // Index 0 is safe here because the enclosing check has already ruled out an empty
            // list.
            height = result.notchRects.get(0).height();
        } else {
            String resourceName = "status_bar_height";
            String resourceType = "dimen";
            String resourcePackage = "android";
            int identifier = Resources.getSystem().getIdentifier(resourceName, resourceType, resourcePackage);
            // An identifier of 0 means the system dimension was not found, so the height is
            // treated as 0 rather than looked up.
            int statusBarHeight = identifier > 0?Resources.getSystem().getDimensionPixelSize(identifier):0;
            // A zero height falls back to 20 dp, so the callback always gets a positive value; for
            // example, 60 px at density 3.
            height = statusBarHeight > 0?statusBarHeight: DisplayUtils.INSTANCE.dpToPx(20);
        }

        this.Callback.onValue(height);
    }

    NotchHeightCallback(ValueCallback callback) {
        this.Callback = callback;
    }
}
