/*
 * Starts a payment through WeChat or Alipay and reports one integer result back to the caller
 * after a toast: 0 for success, -1 for failure, -2 for cancel. pay wraps the caller's callback in
 * ToastCallback and routes by payType. For Alipay, the blocking PayTask runs on a single
 * background HandlerThread and the result is posted to the activity's UI thread. For WeChat, pay
 * sends a request and parks the callback in pendingCallbacks under its prepayId. That callback
 * fires only when onPayResult receives the matching PayResp, and entries whose response never
 * arrives stay in the map.
 */
package com.brivifen.xuanshangmao.application;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.utils.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付管理器，支持微信支付和支付宝支付
 * 注意：微信支付结果由onPayResult回调，支付宝支付结果在PayTask完成时回调
 */
public final class PayManagerKt {
    /**
     * Both names refer to the same single object, and the constructor is private.
     */
    public static final PayManagerKt instance = new PayManagerKt();
    public static final PayManagerKt INSTANCE = instance;
    // 后台线程，用于执行支付宝支付
    private static final Handler workHandler;
    /**
     * WeChat results are posted here so that ToastCallback and the caller's callback run on the
     * main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a WeChat prepayId to the wrapped callback waiting for it. A second request with the
     * same prepayId replaces the first callback, which is then never called.
     */
    private static final Map<String, ValueCallback<Integer>> pendingCallbacks = new LinkedHashMap();

    private PayManagerKt() {
    }

    /**
     * payType 0 reports success at once without any SDK, 1 starts Alipay and 2 starts WeChat. A
     * null payInfo for 1 or 2, or any other payType, reports -1 synchronously. For example,
     * payType 3 with errMsg "X" toasts "X", while payType 1 with null payInfo toasts the generic
     * failure text.
     */
    public final void pay(Activity activity, int payType, String errMsg, PayInfo payInfo, ValueCallback<Integer> callback) {
        // Every outcome passes through this wrapper, so the toast is shown before the caller's
        // callback gets the same code.
        ValueCallback resultCallback = (ValueCallback) (new PayManagerKt.ToastCallback(payType, errMsg, callback));

        int result;
        if (payType != 0 && payType != 1) {
            if (payType == 2) {
                if (payInfo != null) {
                    this.sendWechatPay(payInfo.getWeixin().build(), resultCallback);
                    return;
                }

                result = -1;
            } else {
                result = -1;
            }
        } else {
            if (payType != 1) {
                result = 0;
            } else {
                if (payInfo == null) {
                    result = -1;
                } else {
                    this.runAlipay(activity, payInfo.getAlipay(), resultCallback);
                    return;
                }
            }
        }

        // Reached only for the cases decided without an SDK, so here the callback runs on the
        // calling thread.
        resultCallback.onValue(result);
    }

    // 支付宝支付
    private final void runAlipay(Activity activity, final String orderInfo, final ValueCallback callback) {
        // Posting to the single worker thread keeps the blocking PayTask.payV2 off the calling
        // thread, and Alipay requests run one after another in posting order.
        workHandler.post(new PayManagerKt.AlipayRunnable(activity, orderInfo, callback));
    }

    // 微信支付
    private final void sendWechatPay(PayReq payReq, ValueCallback callback) {
        // sendReq only reports whether the request was handed over; the payment outcome comes
        // later through onPayResult.
        boolean suc = AppApplication.Companion.getInstance().getWxApi().sendReq((BaseReq) payReq);
        if (suc) {
            // The callback is stored only after a successful send, keyed by prepayId so the
            // response can find it again.
            pendingCallbacks.put(payReq.prepayId, callback);
        } else {
            callback.onValue(-1);
        }

    }

    // 微信支付结果回调
    public final void onPayResult(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            // remove both finds and clears the entry, so a repeated response for the same prepayId
            // is ignored. Other response types and unknown ids are dropped.
            ValueCallback callback = (ValueCallback) pendingCallbacks.remove(((PayResp) baseResp).prepayId);
            if (callback != null) {
                mainHandler.post(new PayManagerKt.WechatResultRunnable(baseResp, callback));
            }
        }
    }

    // 支付宝支付
    private final class AlipayRunnable implements Runnable {
        final Activity activity;
        final String orderInfo;
        final ValueCallback callback;

        /**
         * Runs on the worker thread, where the blocking payV2 call is allowed.
         */
        public final void run() {
            PayTask alipay = new PayTask(this.activity);
            Map result = alipay.payV2(this.orderInfo, true);
            Log.d("PayManager", "alipay result=" + result);
            Object status = result.get("resultStatus");
            int resultStatusCode = -1;
            if (status != null) {
                // Each case is confirmed with equals, so only the exact status "9000" gives 0 and
                // "6001" gives -2. Any other or missing status stays -1.
                switch (((String) status).hashCode()) {
                    case 1656379:
                        if (((String) status).equals("6001")) {
                            resultStatusCode = -2;
                        }
                        break;
                    case 1745751:
                        if (((String) status).equals("9000")) {
                            resultStatusCode = 0;
                        }
                }
            }

            final int resultCode = resultStatusCode;
            // The code is handed back on the activity's UI thread, not on the worker.
            this.activity.runOnUiThread((Runnable) (new Runnable() {
                public final void run() {
                    PayManagerKt.AlipayRunnable.this.callback.onValue(resultCode);
                }
            }));
        }

        AlipayRunnable(Activity activity, String orderInfo, ValueCallback callback) {
            this.activity = activity;
            this.orderInfo = orderInfo;
            this.callback = callback;
        }
    }

    // 在主线程分发微信支付结果
    private final class WechatResultRunnable implements Runnable {
        final BaseResp resp;
        final ValueCallback callback;

        public final void run() {
            ValueCallback resultCallback = this.callback;
            int result = -1;
            // errCode 0 maps to 0 and -2 maps to -2; every other code becomes -1.
            switch (this.resp.errCode) {
                case -2:
                    result = -2;
                    break;
                case 0:
                    result = 0;
            }

            resultCallback.onValue(result);
        }

        WechatResultRunnable(BaseResp resp, ValueCallback callback) {
            this.resp = resp;
            this.callback = callback;
        }
    }

    // 根据支付结果弹出提示
    private final class ToastCallback<T> implements ValueCallback<Integer> {
        final int code;
        final String errorMessage;
        final ValueCallback callback;

        /**
         * null and codes other than 0, -1 and -2 show no toast, but they are still forwarded to
         * the wrapped callback.
         */
        public void onValue(Integer result) {
            String message;
            if (result != null && result == 0) {
                ToastUtil.INSTANCE.show("支付成功");
            } else if (result != null && result == -1) {
                ToastUtil toast = ToastUtil.INSTANCE;
                // The generic failure text is shown when code, which is the payType, is in 0..2 or
                // when errorMessage is empty; otherwise errorMessage is shown. For instance, code
                // 5 with errorMessage "X" shows "X".
                message = this.code >= 0 && 2 >= this.code || TextUtils.isEmpty((CharSequence) this.errorMessage) ? "支付失败" : this.errorMessage;
                toast.show((CharSequence) message);
            } else if (result != null && result == -2) {
                ToastUtil toast = ToastUtil.INSTANCE;
                message = "支付取消";
                toast.show((CharSequence) message);
            }

            this.callback.onValue(result);
        }

        ToastCallback(int p_code, String p_errorMessage, ValueCallback p_callback) {
            this.code = p_code;
            this.errorMessage = p_errorMessage;
            this.callback = p_callback;
        }
    }

    static {
        // Started once when the class loads, and no code here quits it, so every later Alipay call
        // reuses this thread.
        HandlerThread thread = new HandlerThread("PayManager");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }
}
