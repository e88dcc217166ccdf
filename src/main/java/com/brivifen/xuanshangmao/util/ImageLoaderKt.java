/*
 * Loads images into an ImageView with Glide, but only while the view's context is alive. The
 * loadImage overloads funnel into loadImageInternal, which picks a round or plain placeholder,
 * also used as the error image. It then adds either a circle crop or a center crop plus rounded
 * corners. loadBitmap instead loads a raw Bitmap into a CustomTarget that sets it on the view.
 * Both check isContextAlive, which unwraps ContextWrapper layers through findActivity to reach an
 * activity.
 */
package com.brivifen.xuanshangmao.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.Transformation;
import com.brivifen.xuanshangmao.R;

public final class ImageLoaderKt {
    public static final void loadImage(ImageView view, Object url) {
        loadImageInternal(view, url, false, 0);
    }

    public static final void loadImage(ImageView view, Object url, int cornerRadiusPx) {
        loadImageInternal(view, url, false, cornerRadiusPx);
    }

    /**
     * Bit 2 of mask replaces defaultResId with 0, so no preset image is shown; marker is unused.
     */
    public static void loadBitmap$default(ImageView view, Object url, int defaultResId, int mask, Object marker) {
        loadBitmap(view, url, (mask & 2) != 0 ? 0 : defaultResId);
    }

    public static final void loadImage(ImageView view, Object url, boolean isCircle) {
        loadImageInternal(view, url, isCircle, 0);
    }

    /**
     * Does nothing for a null view or one whose activity is destroyed. Circle wins over
     * cornerRadiusPx, and a radius of 0 or less adds no corner options.
     */
    private static final void loadImageInternal(ImageView view, Object url, boolean isCircle, int cornerRadiusPx) {
        if (view == null) {
            return;
        } else if (!isContextAlive(view.getContext())) {
            return;
        } else {
            int defaultResId = isCircle ? R.drawable.image_placeholder_round :
                    R.drawable.image_placeholder;

            com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with((View) view)
                    .load(url)
                    .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                            .placeholder(defaultResId))
                            .error(defaultResId));

            com.bumptech.glide.request.BaseRequestOptions options;
            if (isCircle) {
                options = (com.bumptech.glide.request.BaseRequestOptions) com.bumptech.glide.request.RequestOptions.circleCropTransform();
                requestBuilder = requestBuilder.apply(options);
            } else if (cornerRadiusPx > 0) {
                // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                // image that fills the view.
                options = new com.bumptech.glide.request.RequestOptions()
                        .transforms(new Transformation[]{(Transformation) (new com.bumptech.glide.load.resource.bitmap.CenterCrop()),
                                (Transformation) (new RoundedCorners(cornerRadiusPx))});
                requestBuilder = requestBuilder.apply(options);
            }

            requestBuilder.into(view);
        }
    }

    private static final boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        Activity contextAsActivity = findActivity(context);
        // A context with no activity behind it, such as the application context, is treated as
        // alive.
        return contextAsActivity == null ||
                !ActivityUtilsKt.isActivityDestroyed(contextAsActivity);
    }

    private static final Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            Activity activity = null;
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                // Recurses down the wrapper chain until it meets an activity; a context that is
                // neither an activity nor a wrapper gives null.
                activity = findActivity(baseContext);
            }

            return activity;
        }
    }

    public static final void loadBitmap(ImageView view, Object url, int defaultResId) {
        if (view == null) {
            return;
        } else if (!isContextAlive(view.getContext())) {
            return;
        } else {
            // Only a positive id is shown up front, and the target below handles no failure, so no
            // error image replaces it.
            if (defaultResId > 0) {
                view.setImageResource(defaultResId);
            }

            com.bumptech.glide.Glide.with((View) view)
                    .asBitmap()
                    .load(url)
                    .into((com.bumptech.glide.request.target.Target) new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            view.setImageBitmap(resource);
                        }

                        // Nothing is reset on clear, so the view is left with whatever bitmap it
                        // last received.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }
}
