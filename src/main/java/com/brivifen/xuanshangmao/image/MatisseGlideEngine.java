/*
 * Glide-backed image engine for the Matisse picker. Thumbnails are square and centre-cropped to
 * the size Matisse passes, with its placeholder, while full images are fitted inside the given
 * width and height at high priority. Both thumbnail methods decode a still bitmap, so a GIF
 * thumbnail shows one frame; loadGifImage decodes as GIF, matching supportAnimatedGif.
 */
package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;

public class MatisseGlideEngine implements com.zhihu.matisse.engine.ImageEngine {

    @Override
    public void loadThumbnail(Context context, int i, Drawable placeholder, ImageView imageView, Uri uri) {
        // The single size i is used for both sides, so 200 asks Glide for a 200 by 200 crop.
        com.bumptech.glide.Glide.with(context).asBitmap().load(uri).apply(((RequestOptions) new RequestOptions().override(i, i).placeholder(placeholder)).centerCrop()).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int i, Drawable placeholder, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context).asBitmap().load(uri).apply(((RequestOptions) new RequestOptions().override(i, i).placeholder(placeholder)).centerCrop()).into(imageView);
    }

    @Override
    public void loadImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context).load(uri).apply(((RequestOptions) new RequestOptions().override(width, height).priority(Priority.HIGH)).fitCenter()).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context).asGif().load(uri).apply(((RequestOptions) new RequestOptions().override(width, height).priority(Priority.HIGH)).fitCenter()).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

}
