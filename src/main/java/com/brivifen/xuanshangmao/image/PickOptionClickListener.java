/*
 * Click handler shared by the pick dialog's two buttons. It closes the dialog and tells the
 * buttons apart by comparing the clicked view with each one looked up in the dialog's content. It
 * then requests the needed permission and starts the camera or album flow on ImagePicker with the
 * options it was built with. A denied permission shows a toast and ends the flow with no callback.
 */
package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.PermissionHelper;
import com.brivifen.xuanshangmao.widget.dialog.BottomContentDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

final class PickOptionClickListener implements View.OnClickListener {

    final BottomContentDialog dialog;
    final View contentView;
    final BaseActivity activity;
    final ImagePicker.PickCallback listener;
    final boolean crop;
    final boolean upload;
    final int maxCount;

    PickOptionClickListener(BottomContentDialog dialog, View contentView, BaseActivity baseActivity, ImagePicker.PickCallback pickCallback, boolean z, boolean z2, int i) {
        this.dialog = dialog;
        this.contentView = contentView;
        activity = baseActivity;
        listener = pickCallback;
        crop = z;
        upload = z2;
        maxCount = i;
    }

    @Override
    public final void onClick(View v) {
        // The dialog closes before the branch, so any click, even on a view matching neither
        // button, dismisses it.
        dialog.dismiss();
        View dialogView = contentView;
        // Comparing by identity works because pick attached this listener to buttons found in this
        // same content view.
        if (v == (TextView) dialogView.findViewById(AppIds.ViewIds.btn_dialog_pick_image_camera)) {
            // Only the camera permission is requested; launchCamera runs from the grant callback,
            // so the camera opens only after it is granted.
            com.qw.soul.permission.SoulPermission.getInstance().checkAndRequestPermission("android.permission.CAMERA", (com.qw.soul.permission.callbcak.CheckRequestPermissionListener) new com.qw.soul.permission.callbcak.CheckRequestPermissionListener() {
                @Override
                public void onPermissionOk(com.qw.soul.permission.bean.Permission permission) {
                    ImagePicker.INSTANCE.launchCamera(PickOptionClickListener.this.activity, PickOptionClickListener.this.listener, PickOptionClickListener.this.crop, PickOptionClickListener.this.upload);
                }

                @Override
                public void onPermissionDenied(com.qw.soul.permission.bean.Permission permission) {
                    ToastUtil.INSTANCE.show((CharSequence) "获取权限失败，无法拍照");
                }
            });
            return;
        }

        View dialogView2 = contentView;
        if (v == (TextView) dialogView2.findViewById(AppIds.ViewIds.btn_dialog_pick_image_album)) {
            // The album route asks for both storage permissions through the app's helper, and only
            // this route uses maxCount, since the camera always yields one image.
            PermissionHelper.requestPermissions((Context) activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted(String[] permissions) {
                    ImagePicker.INSTANCE.launchMatisse(PickOptionClickListener.this.activity, PickOptionClickListener.this.listener, PickOptionClickListener.this.maxCount, PickOptionClickListener.this.crop, PickOptionClickListener.this.upload);
                }

                @Override
                public void onDenied(String[] permissions) {
                    ToastUtil.INSTANCE.show((CharSequence) "获取权限失败，无法打开相册");
                }
            });
        }
    }
}
