/*
 * Observes the rich-text request started by DialogUtils.fetchAndShowDialog. It closes the loading
 * indicator that method opened, then reports success with the entry, or failure with null, to the
 * wrapped pair callback.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;

import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

public final class DialogLoadCallback  extends BaseRequestObserver<RichText>{

    final Context context;
    final PairCallback<Boolean, RichText> callback;

    @Override
    public void onResult(int errorCode, String errorMessage, RichText response) {
        if(this.context != null) {
            ActivityUtilsKt.dismissLoading(this.context);
        }

        // Success requires both error code 0 and a non-null body; any other combination reports
        // false with null and toasts the server message.
        if(errorCode == 0 && response != null) {
            this.callback.onValues(Boolean.valueOf(true), response);
        } else {
            this.callback.onValues(Boolean.valueOf(false), null);
            ToastUtil.INSTANCE.show((CharSequence)errorMessage);
        }

    }

    /**
     * The first context is used to dismiss the loading indicator, while observerContext goes to
     * the base observer; DialogUtils passes the same context for both.
     */
    DialogLoadCallback(Context context, PairCallback<Boolean, RichText> callback, Context observerContext) {
        super(observerContext);
        this.context = context;
        this.callback = callback;
    }
}
