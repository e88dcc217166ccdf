package com.brivifen.xuanshangmao.util2;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;

import com.brivifen.xuanshangmao.model.ValueCallback;

import java.util.Iterator;

final class NotchHeightCallback implements com.e.a.a_2.a_3 {
    final ValueCallback Callback;

    @Override
    public final void a(com.e.a.a_2.b_2 result) {
        Log.i("ScreenUtils", "Is this screen notch? " + result.a);
        int height;
        Iterator iterator;
        // When result.a is true and result.b has entries, every rect is logged, but only the
        // height of the first one is reported.
        if(result.a && !CollectionUtils.INSTANCE.isNullOrEmpty(result.b)) {
            iterator = result.b.iterator();

            while(iterator.hasNext()) {
                Rect rect = (Rect)iterator.next();
                String message = "notch screen Rect =  " + rect.toShortString();
                Log.i("ScreenUtils", message);
            }
            height = result.b.get(0).height();
        } else {
            String resourceName = "status_bar_height";
            String resourceType = "dimen";
            String resourcePackage = "android";
            // getIdentifier returns 0 when the dimen does not exist. A missing or zero size falls
            // back to 20 dp, for example 60 px at density 3.
            int identifier = Resources.getSystem().getIdentifier(resourceName, resourceType, resourcePackage);
            int statusBarHeight = identifier > 0?Resources.getSystem().getDimensionPixelSize(identifier):0;
            height = statusBarHeight > 0?statusBarHeight: DisplayUtils.INSTANCE.dpToPx(20);
        }

        this.Callback.onValue(height);
    }

    NotchHeightCallback(ValueCallback callback) {
        this.Callback = callback;
    }
}
