/*
 * Non-cancelable dialog with a fixed loading layout and style, so a back press does not dismiss
 * it.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;

import com.brivifen.xuanshangmao.R;

public final class LoadingDialog extends SafeDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    // Intentionally a no-op.
    public final void setMessage(CharSequence message) {
    }
}
