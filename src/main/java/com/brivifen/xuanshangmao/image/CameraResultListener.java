/*
 * Handles the camera capture result. When the camera returns OK, the photo written to the prepared
 * file is either sent to cropping through its URI, with upload forced on, or compressed from its
 * file path and passed to ImagePicker.handlePath. handlePath then uploads or delivers it as a
 * one-item list.
 */
package com.brivifen.xuanshangmao.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.ImageCompressor;

public final class CameraResultListener implements ActivityResultListener {

    final boolean crop;
    final BaseActivity activity;
    final Uri uri;
    final ImagePicker.PickCallback listener;
    final String path;
    final boolean upload;

    CameraResultListener(boolean z, BaseActivity baseActivity, Uri uri, ImagePicker.PickCallback pickCallback, String str, boolean z2) {
        this.crop = z;
        this.activity = baseActivity;
        this.uri = uri;
        this.listener = pickCallback;
        this.path = str;
        this.upload = z2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (crop) {
                // Cropped images are always uploaded
                ImagePicker.INSTANCE.cropImage(activity, uri, listener, true);
                return;
            }
            // If compression yields a null or empty path, handlePath returns at once and the
            // callback is never called.
            String compressedPath = ImageCompressor.INSTANCE.compressImage(path);
            ImagePicker.INSTANCE.handlePath(activity, compressedPath, listener, upload);
        }
    }
}
