/*
 * Glide target that forwards a decoded bitmap, or a load failure, to the Unicorn SDK's
 * ImageLoaderListener. The size Glide decodes to is the width and height handed to the
 * CustomTarget constructor.
 */
package com.brivifen.xuanshangmao.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Ref;

import com.qiyukf.unicorn.api.ImageLoaderListener;

public final class GlideBitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

    final ImageLoaderListener listener;
    final Ref.IntRef widthRef;
    final Ref.IntRef heightRef;

    GlideBitmapTarget(ImageLoaderListener listener, Ref.IntRef widthRef, Ref.IntRef heightRef, int width, int height) {
        super(width, height);
        this.listener = listener;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        ImageLoaderListener listener = this.listener;
        if (listener != null) {
            listener.onLoadComplete(resource);
        }

    }

    /**
     * No view holds the bitmap here, so clearing needs no action.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // Failure is reported as a bare Exception with no message; with a null listener, both
        // success and failure do nothing.
        super.onLoadFailed(placeholder);
        ImageLoaderListener listener = this.listener;
        if (listener != null) {
            listener.onLoadFailed(new Exception());
        }
    }
}
