/*
 * Central entry for picking images. pick shows a bottom dialog whose camera and album buttons
 * share one PickOptionClickListener, which, after permissions, calls launchCamera or
 * launchMatisse. Their result listeners lead back into cropImage, handlePath or deliverPaths, so
 * every successful route ends in deliverPaths. From there the paths are either uploaded through
 * uploadPaths and ImageUploadCallback or given to PickCallback.onPicked directly. The options
 * maxCount, crop and upload travel through each listener, except that cropping always uploads.
 */
package com.brivifen.xuanshangmao.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observer;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.FileUtils;
import com.brivifen.xuanshangmao.util2.ImageCompressor;
import com.brivifen.xuanshangmao.widget.dialog.BottomContentDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImagePicker {

    public static final ImagePicker INSTANCE = new ImagePicker();

    private ImagePicker() {
    }

    /**
     * Resolves each URI to a file path and compresses it, dropping images whose compression
     * returns null; the result can be shorter than the input, or empty if all fail.
     */
    final List toFilePaths(List<? extends Uri> list) {
        List compressedFilePaths = (List) new ArrayList();
        for (Uri uri : list) {
            String path = FileUtils.INSTANCE.getPathFromUri(uri);
            String compressedPath = ImageCompressor.INSTANCE.compressImage(path);
            if (compressedPath != null) {
                compressedFilePaths.add(compressedPath);
            }
        }
        return compressedFilePaths;
    }

    /**
     * Starts the system crop action on the image URI, asking for a 1:1, 320 by 320 JPEG written to
     * a fresh file whose path CropResultListener later passes on. Flags 1 and 2 grant the crop app
     * read and write access to the URI.
     */
    final void cropImage(BaseActivity baseActivity, Uri uri, PickCallback pickCallback, boolean z) {
        String src = FileUtils.INSTANCE.newImagePath();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);

        String key = "return-data";
        // With return-data false, the crop app writes to the output URI instead of putting the
        // bitmap in the result intent.
        boolean isReturnData = false;
        intent.putExtra(key, isReturnData);

        Parcelable uriForFile = Uri.fromFile(new File(src));
        intent.putExtra("output", uriForFile);
        intent.addFlags(1);
        intent.addFlags(2);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        app.router.Router.Companion.with((Context) baseActivity).intent(intent).forResult((ActivityResultListener) new CropResultListener(baseActivity, src, pickCallback, z));
    }

    /**
     * Opens the camera with a prepared output file, giving CameraResultListener both the file
     * path, used for compression, and its URI, used for cropping.
     */
    final void launchCamera(BaseActivity baseActivity, PickCallback pickCallback, boolean z, boolean upload) {
        String cameraPhotoPath = FileUtils.INSTANCE.getCameraPhotoPath();
        File uriForFile = new File(cameraPhotoPath);

        Uri uriForFile2 = FileUtils.INSTANCE.getUriForFile(uriForFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", (Parcelable) uriForFile2);

        intent.addFlags(1);
        intent.addFlags(2);

        app.router.Router.Companion.with((Context) baseActivity).intent(intent).forResult((ActivityResultListener) new CameraResultListener(z, baseActivity, uriForFile2, pickCallback, cameraPhotoPath, upload));
    }

    /**
     * An empty or null path ends the flow here with no callback; otherwise the path is wrapped in
     * a one-item list.
     */
    final void handlePath(BaseActivity activity, String path, PickCallback listener, boolean upload) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List arrayList = (List) new ArrayList();

        arrayList.add(path);
        deliverPaths(activity, arrayList, listener, upload);
    }

    /**
     * When upload is false, the callback receives the local file paths; when true, it later
     * receives the uploaded URLs instead.
     */
    final void deliverPaths(BaseActivity activity, List<String> paths, PickCallback listener, boolean upload) {
        if (upload) {
            uploadPaths(activity, paths, listener);
        } else {
            listener.onPicked(paths);
        }
    }

    /**
     * showLoading is paired with dismissLoading, which ImageUploadCallback calls on token
     * failure and on the upload result.
     */
    final void uploadPaths(BaseActivity baseActivity, List paths, PickCallback listener) {
        baseActivity.showLoading();
        // The same activity serves as the loading host and as the observer's context.
        ApiClient.INSTANCE.getQiniuToken().subscribe((Observer) new ImageUploadCallback(paths, baseActivity, listener, baseActivity));
    }

    final void launchMatisse(BaseActivity baseActivity, PickCallback listener, int maxCount, boolean z, boolean upload) {
        // The album settings are built first (images only, up to maxCount, numbered selection,
        // four columns), because the Router then opens MatisseActivity directly and not through
        // Matisse's own launch call.
        com.zhihu.matisse.Matisse.from((Activity) baseActivity).choose(com.zhihu.matisse.MimeType.ofImage()).countable(true).maxSelectable(maxCount).spanCount(4).thumbnailScale(0.85f).imageEngine(new MatisseGlideEngine()).theme(R.style.Matisse_App).showSingleMediaType(true);
        app.router.Router.Companion.with((Context) baseActivity).to(MatisseActivity.class).forResult((ActivityResultListener) new AlbumResultListener(maxCount, z, baseActivity, listener, upload));
    }

    public interface PickCallback {
        void onPicked(List<String> list);
    }

    /**
     * Default arguments selected by the mask bits: 4 maxCount (1), 8 crop (false), 16 upload
     * (true).
     */
    public static void pick$default(ImagePicker picker, BaseActivity activity, PickCallback listener, int maxCount, boolean crop, boolean upload, int mask, Object marker) {
        // For example, mask 12 with maxCount 9 and crop true gives pick(activity, listener, 1,
        // false, upload).
        pick(activity, listener, (mask & 4) != 0 ? 1 : maxCount, (mask & 8) != 0 ? false : crop, (mask & 16) != 0 ? true : upload);
    }

    /**
     * Forwards every argument to pick$default unchanged.
     */
    public static void pickImage(ImagePicker picker, BaseActivity activity, PickCallback listener, int maxCount, boolean crop, boolean upload, int mask, Object marker) {
        pick$default(picker, activity, listener, maxCount, crop, upload, mask, marker);
    }

    // Several images, uploaded, not cropped.
    public static void pickImages(BaseActivity activity, PickCallback listener, int maxCount) {
        pick(activity, listener, maxCount, false, true);
    }

    /**
     * Only builds and shows the dialog; the choice is left to PickOptionClickListener, which
     * dismisses the dialog when clicked.
     */
    public static void pick(BaseActivity activity, PickCallback listener, int maxCount, boolean crop, boolean upload) {
        Context context = (Context) activity;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_image, null);
        BottomContentDialog contentDialog = new BottomContentDialog(context);
        BottomContentDialog dialog = contentDialog.setDialogContent(view);
        dialog.show();
        PickOptionClickListener optionClickListener = new PickOptionClickListener(dialog, view, activity, listener, crop, upload, maxCount);

        TextView btnPickImageCamera = (TextView) view.findViewById(AppIds.ViewIds.btn_dialog_pick_image_camera);
        btnPickImageCamera.setOnClickListener((View.OnClickListener) optionClickListener);

        TextView btnPickImageAlbum = (TextView) view.findViewById(AppIds.ViewIds.btn_dialog_pick_image_album);
        btnPickImageAlbum.setOnClickListener((View.OnClickListener) optionClickListener);
    }

}
