/*
 * Bottom dialog that shows a success or failure icon with a message, then dismisses itself two
 * seconds later.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util2.MainHandler;

public final class ShareResultDialog extends BottomDialog {


    public ShareResultDialog(Context context) {
        super(context);
        // The layout is set in the constructor so showResult can find its views before the dialog
        // is shown.
        this.setContentView(R.layout.dialog_share_result);
    }

    public final void showResult(boolean success, String text) {
        ((ImageView) this.findViewById(AppIds.ViewIds.iv_dialog_share_image)).setImageResource(success ? R.drawable.share_success : R.drawable.share_fail);

        TextView tv_dialog_share_text = (TextView) this.findViewById(AppIds.ViewIds.tv_dialog_share_text);
        tv_dialog_share_text.setText((CharSequence) text);

        this.show();
        // The dismiss is posted to the main handler to run 2000 ms after showing.
        MainHandler.instance.getMainHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                dismiss();
            }
        }, 2000L);
    }

}
