package com.brivifen.xuanshangmao.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.e.b.g_2;

import com.qiyukf.unicorn.api.ImageLoaderListener;

/**
 * Fixed-size Glide target that forwards the loaded bitmap or a failure to the Unicorn listener; a
 * null listener simply receives nothing.
 */
public final class GlideBitmapTarget extends com.bumptech.glide.f.a.c_2<Bitmap> {

    final ImageLoaderListener listener;
    final g_2.a_2 widthRef;
    final g_2.a_2 heightRef;

    GlideBitmapTarget(ImageLoaderListener listener, g_2.a_2 widthRef, g_2.a_2 heightRef, int width, int height) {
        // The request is sized to this width and height, which may both be Integer.MIN_VALUE.
        super(width, height);
        this.listener = listener;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
    }

    @Override
    public void a(Bitmap resource, com.bumptech.glide.f.b.b_2<? super Bitmap> transition) {
        ImageLoaderListener listener = this.listener;
        if (listener != null) {
            listener.onLoadComplete(resource);
        }

    }

    @Override
    public void a(Drawable drawable) {
    }

    @Override
    public void c(Drawable placeholder) {
        // The failure is reported as a bare Exception with no message or cause.
        super.c(placeholder);
        ImageLoaderListener listener = this.listener;
        if (listener != null) {
            listener.onLoadFailed(new Exception());
        }
    }
}
