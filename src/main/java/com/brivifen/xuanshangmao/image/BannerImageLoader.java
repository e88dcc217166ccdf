/*
 * Builds banner pages for the youth banner library: each page is a FrameLayout holding one
 * full-size ImageView. Subclasses supply the loading of the image itself.
 */
package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.youth.banner.loader.ImageLoaderInterface;

public abstract class BannerImageLoader implements ImageLoaderInterface {

    @Override
    public View createImageView(Context context) {
        return createBannerLayout(context);
    }

    public FrameLayout createBannerLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins sit on the ImageView's own params, so the frame fills the page while the
        // image is inset 15dp on each side.
        params.leftMargin = params.rightMargin = DisplayUtils.INSTANCE.dpToPx(15);
        imageView.setLayoutParams(params);
        layout.addView(imageView);
        return layout;
    }

}
