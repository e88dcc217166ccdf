/*
 * Receives the outcome of a rich-text fetch and, on success, shows it in a confirm dialog. The
 * button texts, cancelability and click listener are captured at construction and only applied
 * once the content arrives. The dialog title is the entry's name, and its body is a RichTextView
 * filled with the entry's HTML content.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.widget.RichTextView;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;

final class ConfirmDialogCallback<T1, T2> implements PairCallback<Boolean, RichText> {
    final Context context;
    final CharSequence okText;
    final CharSequence cancelText;
    final boolean cancelable;
    final CommonDialog.ButtonClickListener listener;

    @Override
    public final void onValues(Boolean success, RichText response) {
        // Does nothing on failure: the loader that invokes this callback shows the error toast
        // itself.
        if(success.booleanValue()) {
            if(response != null) {
                RichTextView richTextView = new RichTextView(this.context, null, 0, 6, null);
                // The body matches the parent's width and has a fixed height of 296 dp, so long
                // content stays inside that height instead of growing the dialog; for example, at
                // density 3 that is 888 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils.INSTANCE.dpToPx(296.0F));
                layoutParams.leftMargin = DisplayUtils.INSTANCE.dpToPx(15);
                layoutParams.rightMargin = DisplayUtils.INSTANCE.dpToPx(15);
                layoutParams.topMargin = DisplayUtils.INSTANCE.dpToPx(8);
                layoutParams.bottomMargin = DisplayUtils.INSTANCE.dpToPx(8);
                richTextView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                richTextView.setHtml(response.getContent());
                // The buttons are, in order, okText then cancelText, and the stored listener is
                // attached before the dialog is shown.
                CommonDialog dialog = CommonDialog.setTitle$default(new CommonDialog(this.context, null, 2, null), (CharSequence)response.getName(), false, 2, null).setCustomView((View)richTextView).setButtons(new CharSequence[]{this.okText, this.cancelText}).setCancelable(this.cancelable).setButtonListener(this.listener);
                dialog.show();
            }
        }
    }

    ConfirmDialogCallback(Context context, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ButtonClickListener listener) {
        this.context = context;
        this.okText = okText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.listener = listener;
    }
}
