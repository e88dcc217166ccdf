/*
 * Handles the system crop result: on OK, it passes the file the crop was told to write to
 * ImagePicker.handlePath. A cancel leaves the callback uncalled, and unlike the other routes the
 * cropped file is not compressed first.
 */
package com.brivifen.xuanshangmao.image;

import android.app.Activity;
import android.content.Intent;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.ui.BaseActivity;

public final class CropResultListener implements ActivityResultListener {

    final BaseActivity activity;
    final String path;
    final ImagePicker.PickCallback listener;
    final boolean upload;

    CropResultListener(BaseActivity baseActivity, String str, ImagePicker.PickCallback pickCallback, boolean z) {
        activity = baseActivity;
        path = str;
        listener = pickCallback;
        upload = z;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ImagePicker.INSTANCE.handlePath(activity, path, listener, upload);
        }
    }
}
