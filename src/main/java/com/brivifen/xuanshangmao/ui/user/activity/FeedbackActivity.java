/*
 * Collects feedback text and optional images and sends them to the server. onCreate sets the
 * gallery to edit mode with at most 9 images. The submit button click reads the trimmed text and
 * the image list, rejects an entirely empty submission, then posts both. The server message is
 * always toasted and the screen closes only on success.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private HashMap _$_findViewCache;

    private final void submitFeedback() {
        EditText etFeedback = (EditText) findView(AppIds.ViewIds.et_feedback);
        // Trimming means input made only of whitespace counts as empty.
        String feedback = StringUtilsKt.trim((CharSequence) etFeedback.getText()).toString();

        GalleryView gvFeedback = (GalleryView) findView(AppIds.ViewIds.gv_feedback);
        List picList = gvFeedback.getImageList();
        // A submission needs either non-empty text or at least one image; e.g. blank text with two
        // images is accepted.
        if (feedback.length() == 0 && picList.isEmpty()) {
            ToastUtil.INSTANCE.show("请输入意见或添加图片");
            return;
        }

        showLoading();

        // The image list is joined into one string using the join helper's default separator.
        ApiClient.instance.feedback(feedback, CollectionUtilsKt.join(picList, null, 1, null)).subscribe((Observer) (new BaseRequestObserver<Object>(this) {
            @Override
            public void onResult(int status, String msg, Object result) {
                dismissLoading();

                // The server message is shown on both success and failure; a non-zero status keeps
                // the form open so the user can retry.
                ToastUtil.INSTANCE.show((CharSequence) msg);
                if (status == 0) {
                    finish();
                }
            }
        }));
    }

    @Override
    public View findView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the submit button trigger a submission.
        TextView btn = (TextView) findView(AppIds.ViewIds.btn_feedback);
        if (Intrinsics.areEqual(view, btn)) {
            submitFeedback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        GalleryView gvFeedback = (GalleryView) findView(AppIds.ViewIds.gv_feedback);
        // Edit mode with a cap of 9 matches the add label; refresh applies these settings to the
        // gallery.
        gvFeedback.setEditMode(true);
        gvFeedback.setMaxCount(9);
        gvFeedback.setAddLabel("至多9张");
        gvFeedback.refresh();
    }
}
