/*
 * Opens the task-rule confirm dialog when the title-bar help icon is tapped.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;
import android.view.View;

import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;

 final class RuleHelpClickListener implements View.OnClickListener {
    final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        // Mask 56 keeps the given OK label but defaults the rest: the cancel label is empty, the
        // dialog is cancelable and there is no listener. Entry 3 is the one fetched from the
        // server.
        DialogUtils.showConfirmDialog$default(DialogUtils.INSTANCE, (Context)this.activity, 3, "我已阅读并同意任务发布规则", (CharSequence)null, false, (CommonDialog.ButtonClickListener)null, 56, (Object)null);
    }

    RuleHelpClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
