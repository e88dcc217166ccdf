package com.brivifen.xuanshangmao.util

import android.widget.ImageView

// Kotlin forms of the ImageLoaderKt statics, as the Kotlin screens import them.

fun ImageView?.loadImage(url: Any?, isCircle: Boolean = false) = ImageLoaderKt.loadImage(this, url, isCircle)

// centerCrop sets the view's scale type, which the image request follows.
@JvmName("loadImageInto")
fun loadImage(view: ImageView?, url: Any?, isCircle: Boolean = false, centerCrop: Boolean = false) {
    if (centerCrop) {
        view?.scaleType = ImageView.ScaleType.CENTER_CROP
    }
    ImageLoaderKt.loadImage(view, url, isCircle)
}
