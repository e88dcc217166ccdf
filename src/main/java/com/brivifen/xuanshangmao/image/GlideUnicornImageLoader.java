/*
 * Lets the Unicorn SDK load images through Glide. loadImage decodes the URI as a bitmap into a
 * GlideBitmapTarget, which reports back to the SDK's listener. Only the application context is
 * kept.
 */
package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.jvm.internal.Ref;

import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public final class GlideUnicornImageLoader implements UnicornImageLoader {

    private final Context appContext;

    public GlideUnicornImageLoader(Context context) {
        // Using the application context ties Glide requests to the application's lifecycle rather
        // than to any single activity.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
    }

    @Override
    public Bitmap loadImageSync(String str, int i, int i2) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener imageLoaderListener) {
        Ref.IntRef targetWidth = new Ref.IntRef();
        targetWidth.element = width;

        Ref.IntRef targetHeight = new Ref.IntRef();
        targetHeight.element = height;

        // Non-positive sizes fall back to Integer.MIN_VALUE, the original image size
        if (targetWidth.element <= 0 || targetHeight.element <= 0) {
            // Both dimensions are reset together, so a request of 200 by 0 becomes MIN_VALUE by
            // MIN_VALUE instead of keeping the 200 width.
            targetHeight.element = Integer.MIN_VALUE;
            targetWidth.element = targetHeight.element;
        }

        com.bumptech.glide.Glide.with(this.appContext).asBitmap().load(uri).into((Target) new GlideBitmapTarget(imageLoaderListener, targetWidth, targetHeight, targetWidth.element, targetHeight.element));
    }
}
