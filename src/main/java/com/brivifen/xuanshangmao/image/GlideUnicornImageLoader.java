package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.graphics.Bitmap;

import b.e.b.g_2;

import com.bumptech.glide.f.a.i;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public final class GlideUnicornImageLoader implements UnicornImageLoader {

    /**
     * The application context is kept, so a pending load does not hold the Activity that created
     * this loader.
     */
    private final Context appContext;

    public GlideUnicornImageLoader(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
    }

    /**
     * Always returns null; images reach callers only through loadImage.
     */
    @Override
    public Bitmap loadImageSync(String str, int i, int i2) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener imageLoaderListener) {
        // Width and height go into mutable holders because the target is given both the holders
        // and their current values.
        g_2.a_2 targetWidth = new g_2.a_2();
        targetWidth.a = width;

        g_2.a_2 targetHeight = new g_2.a_2();
        targetHeight.a = height;

        // Non-positive sizes fall back to Integer.MIN_VALUE, the original image size
        if (targetWidth.a <= 0 || targetHeight.a <= 0) {
            targetHeight.a = Integer.MIN_VALUE;
            targetWidth.a = targetHeight.a;
        }

        // Results come back only through GlideBitmapTarget, which forwards them to the listener.
        com.bumptech.glide.c_2.b(this.appContext).f().a(uri).a((i) new GlideBitmapTarget(imageLoaderListener, targetWidth, targetHeight, targetWidth.a, targetHeight.a));
    }
}
