/*
 * Offers save, WeChat-share and QR-scan actions for one image URL in a bottom sheet.
 * showImageOptions dismisses any earlier sheet and shows a new one. It also starts a Glide
 * download that reveals the QR area only if the decoder finds a code. Each action dismisses the
 * sheet and downloads the URL into a File through Glide. Saving asks for storage permissions,
 * copies the file to a new picture path and has the media scanner index it; scanning decodes the
 * file and routes to the decoded text; sharing passes the file path to the share helper.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.qrcode.QrDecoder;
import com.brivifen.xuanshangmao.share.ShareContentType;
import com.brivifen.xuanshangmao.share.ShareHelper2;
import com.brivifen.xuanshangmao.share.SharePlatform;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.FileUtils;
import com.brivifen.xuanshangmao.util2.PermissionHelper;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.google.zxing.Result;
import app.router.Router;

import java.io.File;

public final class ImageOptionDialog {
    private final Context context;

    /**
     * The most recently shown sheet. It is replaced on each showImageOptions call and the old one
     * is dismissed before replacement.
     */
    private Dialog dialog;

    public ImageOptionDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows a loading indicator that both the success callback and the failure callback dismiss
     * before showing their toast.
     */
    private void saveImageToAlbum(final String url) {
        ActivityUtilsKt.showLoading(context);

        Glide.with(context)
                .download(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(File imageFile, Transition<? super File> transition) {
                        ActivityUtilsKt.dismissLoading(context);
                        // FileUtils supplies a fresh target path and the downloaded file is copied
                        // there. The media scanner is told about the copy only when it succeeds,
                        // which makes the picture appear in the album.
                        File targetFile = new File(FileUtils.instance.newPicturePath());

                        if (FileUtils.instance.copyFile(imageFile, targetFile)) {
                            FileUtils.instance.scanMediaFile(context, targetFile);
                            ToastUtil.INSTANCE.show("已保存到手机相册");
                        } else {
                            ToastUtil.INSTANCE.show("保存失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ActivityUtilsKt.dismissLoading(context);
                        ToastUtil.INSTANCE.show("保存失败");
                    }
                });
    }

    /**
     * The loading indicator stays up through both the download and the decode. It is dismissed in
     * the decoder callback, or in onLoadFailed if the download fails.
     */
    private void scanQrCode(final String url) {
        ActivityUtilsKt.showLoading(context);
        Glide.with(context)
                .download(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        Uri imageUri = FileUtils.instance.getUriForFile(resource);
                        QrDecoder.instance.decode(context, imageUri, new ValueCallback<Result>() {
                            @Override
                            public void onValue(Result result) {
                                ActivityUtilsKt.dismissLoading(context);

                                // A null result and empty text both count as no QR code. Otherwise
                                // the decoded text is handed to the router as a URL.
                                if (!TextUtils.isEmpty(result != null ? result.getText() : null)) {
                                    Router.instance.with(context).url(result.getText()).go();
                                } else {
                                    ToastUtil.INSTANCE.show("未发现二维码");
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ActivityUtilsKt.dismissLoading(context);
                        ToastUtil.INSTANCE.show("未发现二维码");
                    }
                });
    }

    /**
     * Unlike the other actions, this one shows no loading indicator. Only a successful download
     * triggers the share, with the local file path as the content.
     */
    private void shareImageToWeChat(String url) {
        Glide.with(context)
                .download(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        ShareHelper2.INSTANCE.share(context, ShareContentType.IMAGE, SharePlatform.WECHAT, resource.getPath());
                    }
                });
    }

    public void showImageOptions(final String url) {
        // Dismissing the earlier sheet keeps at most one sheet open. The earlier sheet's pending
        // QR check then stops, because its isShowing() returns false.
        if (dialog != null) {
            dialog.dismiss();
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_option, null);

        dialog = (Dialog) new BottomContentDialog(context)
                .setDialogContent(view);
        if (dialog != null) {
            dialog.show();
        }

        // One listener serves all three rows. It compares the clicked view by identity with each
        // row found in this sheet's view, and dismisses the sheet before starting the chosen
        // action.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (v == view.findViewById(AppIds.ViewIds.tv_dialog_image_save)) {
                    // Saving needs both read and write storage permission. On denial a toast is
                    // shown and nothing is downloaded.
                    PermissionHelper.requestPermissions(context, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted(String[] permissions) {
                                    saveImageToAlbum(url);
                                }

                                @Override
                                public void onDenied(String[] permissions) {
                                    ToastUtil.INSTANCE.show("获取权限失败，无法保存图片");
                                }
                            });
                } else if (v == view.findViewById(AppIds.ViewIds.tv_dialog_image_we_chat)) {
                    shareImageToWeChat(url);
                } else if (v == view.findViewById(AppIds.ViewIds.tv_dialog_image_scan)) {
                    scanQrCode(url);
                }
            }
        };

        view.findViewById(AppIds.ViewIds.tv_dialog_image_save).setOnClickListener(listener);
        view.findViewById(AppIds.ViewIds.tv_dialog_image_we_chat).setOnClickListener(listener);
        view.findViewById(AppIds.ViewIds.tv_dialog_image_scan).setOnClickListener(listener);

        // The sheet is captured in a final local so the asynchronous callbacks below check the
        // sheet this call created, not whatever the field holds later.
        final Dialog sheet = dialog;
        if (sheet == null) {
            throw new NullPointerException();
        }

        // Reveal the QR code area only when the image contains a QR code.
        Glide.with(context)
                .download(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // This check and the one inside the decoder callback skip work once the
                        // user has closed the sheet or a newer call has replaced it. The first
                        // check runs before decoding, the second before touching the view.
                        if (!sheet.isShowing()) return;

                        Uri imageUri = FileUtils.instance.getUriForFile(resource);
                        QrDecoder.instance.containsQrCode(context, imageUri, new ValueCallback<Boolean>() {
                            @Override
                            public void onValue(Boolean result) {
                                if (!sheet.isShowing()) return;

                                // This is the only place the QR area is made visible; a false
                                // result leaves it as the layout defines it.
                                if (result) {
                                    ViewUtilsKt.setVisible(view.findViewById(AppIds.ViewIds.dialog_image_qr_code_area), true);
                                }
                            }
                        });
                    }
                });
    }
}
