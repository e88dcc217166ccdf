package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f.f_2;
import com.bumptech.glide.g_2;

/**
 * Image engine passed to Matisse in ImagePicker.launchMatisse; every overload loads the given Uri
 * into the ImageView through Glide.
 */
public class MatisseGlideEngine implements com.zhihu.matisse.a.a_2 {

    /**
     * Both square overloads share one body, using the size i for width and height and showing the
     * placeholder meanwhile.
     */
    @Override
    public void a(Context context, int i, Drawable placeholder, ImageView imageView, Uri uri) {
        com.bumptech.glide.c_2.b(context).f().a(uri).a(((f_2) new f_2().a(i, i).a(placeholder)).f()).a(imageView);
    }

    @Override
    public void b(Context context, int i, Drawable placeholder, ImageView imageView, Uri uri) {
        com.bumptech.glide.c_2.b(context).f().a(uri).a(((f_2) new f_2().a(i, i).a(placeholder)).f()).a(imageView);
    }

    @Override
    public void a(Context context, int width, int height, ImageView imageView, Uri uri) {
        com.bumptech.glide.c_2.b(context).a(uri).a(((f_2) new f_2().a(width, height).a(g_2.HIGH)).h()).a(imageView);
    }

    @Override
    public void b(Context context, int width, int height, ImageView imageView, Uri uri) {
        com.bumptech.glide.c_2.b(context).g().a(uri).a(((f_2) new f_2().a(width, height).a(g_2.HIGH)).h()).a(imageView);
    }

}
