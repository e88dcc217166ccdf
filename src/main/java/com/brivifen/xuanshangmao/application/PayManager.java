package com.brivifen.xuanshangmao.application;

import android.app.Activity;

import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.ValueCallback;

/**
 * The name the pay screens use for PayManagerKt: PayManager.INSTANCE.pay(...) from Java,
 * PayManager.pay(...) from Kotlin.
 */
public final class PayManager {
    public static final PayManagerKt INSTANCE = PayManagerKt.instance;

    private PayManager() {
    }

    public static void pay(Activity activity, int payType, String errMsg, PayInfo payInfo, ValueCallback<Integer> callback) {
        PayManagerKt.instance.pay(activity, payType, errMsg, payInfo, callback);
    }
}
