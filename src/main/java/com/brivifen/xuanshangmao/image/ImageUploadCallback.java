/*
 * Receives the token response for ImagePicker.uploadPaths. With code 0 and a non-empty token, it
 * uploads every path through QiniuUploader and, on success, gives the resulting URLs to the pick
 * callback. A failed token response or a failed upload shows a toast instead. The loading
 * indicator is dismissed on each of these outcomes.
 */
package com.brivifen.xuanshangmao.image;

import android.content.Context;
import android.text.TextUtils;

import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.List;

public final class ImageUploadCallback extends BaseRequestObserver<String> {

    final List paths;
    final BaseActivity activity;
    final ImagePicker.PickCallback listener;

    ImageUploadCallback(List list, BaseActivity baseActivity, ImagePicker.PickCallback pickCallback, Context context) {
        super(context);
        paths = list;
        activity = baseActivity;
        listener = pickCallback;
    }

    @Override
    public void onResult(int code, String message, String token) {
        if (code == 0 && !TextUtils.isEmpty(token)) {
            QiniuUploader qiniuUploader = QiniuUploader.INSTANCE;
            qiniuUploader.upload(token, paths, new QiniuUploader.UploadCallback() {
                @Override
                public void onResult(boolean success, List<String> list) {
                    activity.dismissLoading();

                    if (success) {
                        ImagePicker.PickCallback callback = listener;
                        callback.onPicked(list);
                        return;
                    }
                    // This toast text is fixed; the server's own message is shown only when the
                    // token request fails.
                    ToastUtil.INSTANCE.show((CharSequence) "上传失败");
                }
            });
            return;
        }
        activity.dismissLoading();
        ToastUtil.INSTANCE.show((CharSequence) message);
    }
}
