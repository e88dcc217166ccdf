/*
 * Handles the Matisse album screen's result. When the result is OK and carries data, it reads the
 * chosen URIs. A single image picked under a one-image limit goes to cropping if crop was
 * requested. Otherwise each image is compressed to a file path, dropping any that fail, and the
 * list goes to ImagePicker.deliverPaths, which uploads it or hands it straight to the callback.
 */
package com.brivifen.xuanshangmao.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.ui.BaseActivity;

import java.util.List;

public final class AlbumResultListener implements ActivityResultListener {

    final int maxCount;
    final boolean crop;
    final BaseActivity activity;
    final ImagePicker.PickCallback listener;
    final boolean upload;

    AlbumResultListener(int maxCount, boolean z, BaseActivity baseActivity, ImagePicker.PickCallback pickCallback, boolean z2) {
        this.maxCount = maxCount;
        this.crop = z;
        activity = baseActivity;
        listener = pickCallback;
        upload = z2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uriList = com.zhihu.matisse.Matisse.obtainResult(data);

            // All three conditions must hold, so with maxCount 3 and one image chosen, cropping is
            // skipped and the image is delivered as is.
            if (maxCount == 1 && uriList.size() == 1 && crop) {

                Object item = uriList.get(0);
                // Cropped images are always uploaded
                ImagePicker.INSTANCE.cropImage(activity, (Uri) item, listener, true);
                return;
            }

            List filePaths = ImagePicker.INSTANCE.toFilePaths(uriList);
            ImagePicker.INSTANCE.deliverPaths(activity, filePaths, listener, upload);
        }
    }
}
