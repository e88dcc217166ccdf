/*
 * Builds the refuse-review form: three mutually exclusive reason options wired to one
 * ReasonClickListener, an editable image gallery capped at six images, and a CommonDialog with a
 * confirm and a cancel button. On confirm the reason text is resolved from whichever option is
 * selected and passed, with the gallery's image list, to the optional OnSubmitListener. A fresh
 * content view is inflated on each show call, so no form state carries over between showings.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.List;

public final class CheckRefuseDialog {

  private OnSubmitListener listener;

  public final OnSubmitListener getListener() {
    return this.listener;
  }

  public final void setListener(OnSubmitListener listener) {
    this.listener = listener;
  }

  private final Context context;

  public CheckRefuseDialog(Context context) {
    this.context = context;
  }

  public interface OnSubmitListener {

    void onSubmit(String reason, List<String> imageList);
  }

  public final void show() {
    final View contentView = LayoutInflater
        .from(context).inflate(R.layout.dialog_check_refuse, (ViewGroup)null);
    // One listener instance serves all three options, switching their selection and the text
    // input's enabled state.
    final View.OnClickListener reasonClickListener = new ReasonClickListener(contentView);
    ((View) contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1))
        .setOnClickListener(reasonClickListener);
    ((View) contentView.findViewById(AppIds.ViewIds.check_refuse_reason_2))
        .setOnClickListener(reasonClickListener);
    ((View) contentView.findViewById(AppIds.ViewIds.check_refuse_reason_input))
        .setOnClickListener(reasonClickListener);
    ((View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1 )).setSelected(true);
    ((GalleryView)contentView.findViewById(AppIds.ViewIds.gv_check_refuse_images)).setEditMode(true);
    ((GalleryView)contentView.findViewById(AppIds.ViewIds.gv_check_refuse_images)).setMaxCount(6);
    ((GalleryView)contentView.findViewById(AppIds.ViewIds.gv_check_refuse_images)).refresh();
    (new CommonDialog(this.context)).setTitle((CharSequence)"审核不通过", false).setMessage((CharSequence)"请认真填写失败原因，如用户多次申诉成功，将对您的账户进行冻结处理，余额不退！").setCustomView((View) contentView)
        .setButtons(new CharSequence[]{(CharSequence)"确定", (CharSequence)"取消"})
        .setButtonListener(
            (CommonDialog.ButtonClickListener)(new CommonDialog.ButtonClickListener() {
              @Override
              public boolean shouldDismiss() {
                return false;
              }

              // Dismisses in every case except an empty custom reason, where the toast is shown
              // and the dialog stays up.
              @Override
              public void onClick(Dialog dialog, int which) {
                String reason;
                // Index 0 is the first button passed to setButtons, the confirm one; any other
                // index only dismisses.
                if (which == 0) {
                  EditText reasonInput = (EditText)contentView.findViewById(AppIds.ViewIds.et_check_refuse_reason_input);
                  // Read before the option checks: it stays the reason when neither fixed option
                  // is selected.
                  reason = StringUtilsKt.trimText((CharSequence)reasonInput.getText()).toString();
                  LinearLayout option = (LinearLayout)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_input);
                  boolean selected = option.isSelected();
                  // Only the custom option needs text; with a fixed option selected, an empty
                  // input still passes.
                  if (selected && ((CharSequence)reason).length() == 0) {
                    ToastUtil.INSTANCE.show("请输入未通过原因");
                  } else {
                    dialog.dismiss();
                    option = (LinearLayout)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1);
                    selected = option.isSelected();
                    // A selected fixed option replaces the typed text with its own preset reason
                    // string.
                    if (selected) {
                      reason = "上传图片不符合要求";
                    } else {
                      option = (LinearLayout)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_2);
                      selected = option.isSelected();
                      if (selected) {
                        reason = "上传图片模糊不清";
                      }
                    }

                    // Without a listener the dialog just closes and the reason is dropped.
                    if (CheckRefuseDialog.this.getListener() != null) {
                      OnSubmitListener listener = CheckRefuseDialog.this.getListener();
                      GalleryView gallery = (GalleryView)contentView.findViewById(AppIds.ViewIds.gv_check_refuse_images);
                      // Images are read from the gallery at submit time, after any edits made in
                      // the dialog.
                      List<String> images = gallery.getImageList();
                      listener.onSubmit(reason, images);
                    }
                  }
                } else {
                  dialog.dismiss();
                }

              }
            })).showDialog();
  }



}
