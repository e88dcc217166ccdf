/*
 * Drives a verification-code step for binding a payout account, where the intent's "type" extra (3
 * or 4) picks which pair of ApiClient calls is used. On creation it reads the logged-in user's
 * phone for a masked notice and at once asks the server to send a code. A successful send starts a
 * 60-second countdown that keeps the retry label disabled. Tapping the next button checks the
 * entered code with the server, and on success the activity returns RESULT_OK carrying that code.
 * Callers go through Companion.launch, which opens the screen for a result and hands the code, or
 * null, to a ValueCallback.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.VerifyCodeInputView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class VerifyPhone2Activity extends BaseActivity implements View.OnClickListener, VerifyCodeInputView.OnCompleteListener {

    public static final Companion Companion = new Companion();

    /**
     * Request kind from the "type" extra; 3 and 4 are the only values with server calls, and any
     * other value sends neither request.
     */
    private int type;
    private HashMap<Integer, View> viewCache;
    /**
     * Seconds left before the retry label is re-enabled; reset to 60 at each countdown start.
     */
    private int countdown = 60;
    /**
     * Kept so onDestroy can remove the pending tick from the retry label.
     */
    private Runnable countdownTask;

    /**
     * Sends the entered code for the current type; status 0 puts the code in the result intent and
     * closes, while a nonzero status shows the server message and leaves the screen open for
     * another try.
     */
    private void verifyCode(final String code) {
        // Paired with dismissLoading in the result callback, which runs for success and
        // failure alike.
        showLoading();
        Observable<ResponseResult<Object>> call = null;
        switch (type) {
            case 3: // Alipay
                call = ApiClient.INSTANCE.checkAlipayCode(code);
                break;

            case 4: // WeChat
                call = ApiClient.INSTANCE.checkWeChatCode(code);
                break;
        }
        if (call != null) {
            call.subscribe((Observer) new BaseRequestObserver<Object>(this) {
                @Override
                public void onResult(int status, String msg, Object data) {
                    dismissLoading();
                    if (status == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("code", code);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.INSTANCE.show(msg);
                    }
                }
            });
        }
    }

    /**
     * The retry label is disabled before the request so repeated taps cannot send parallel
     * requests; status 0 hands off to startCountdown, which re-enables it later, and any other
     * status re-enables it at once.
     */
    private void resendCode() {
        TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
        tvRetry.setEnabled(false);
        Observable<ResponseResult<Object>> call = null;
        switch (type) {
            case 3: // Alipay
                call = ApiClient.INSTANCE.bindAlipayCode();
                break;

            case 4: // WeChat
                call = ApiClient.INSTANCE.bindWeChatCode();
                break;
        }
        if (call != null) {
            call.subscribe((Observer) new BaseRequestObserver<Object>(this) {
                @Override
                public void onResult(int code, String msg, Object data) {
                    // The server message is shown whether or not the send succeeded.
                    ToastUtil.INSTANCE.show(msg);
                    if (code == 0) {
                        startCountdown();
                    } else {
                        TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
                        tvRetry.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Posts a self-rescheduling tick to the retry label. Trace: countdown starts at 60, the first
     * tick runs right away and shows 59S, each later tick a second apart lowers it by one until
     * 0S, and the next tick, about 60 seconds after the first, finds 0 and restores the enabled
     * label.
     */
    private void startCountdown() {
        countdown = 60;
        TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (countdown <= 0) {
                    TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
                    tvRetry.setEnabled(true);
                    tvRetry.setText("重新获取");
                } else {
                    countdown--;
                    TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
                    tvRetry.setText(
                            StringUtilsKt.appendColored(
                                    countdown + "S",
                                    "后重新获取",
                                    ContextCompat.getColor(VerifyPhone2Activity.this, R.color.grey_979797)));
                    // Rescheduling happens only in this branch, which is what ends the loop once
                    // the count reaches zero.
                    tvRetry.postDelayed(this, 1000);
                }
            }
        };
        tvRetry.post(countdownTask);
    }

    /**
     * Codes shorter than four characters are rejected with a prompt before any request; for
     * example "123" stops here and "1234" goes on to verifyCode.
     */
    private void submitCode() {
        VerifyCodeInputView codeInputView = (VerifyCodeInputView) findView(R.id.verify_code_input);
        String code = codeInputView.getText();
        if (code.length() < 4) {
            ToastUtil.INSTANCE.show("请输入验证码");
            return;
        }
        verifyCode(code);
    }

    /**
     * The title follows the type; any value other than 3 or 4 gives an empty title.
     */
    private String getTitleText() {
        switch (type) {
            case 3:
                return "绑定支付宝";

            case 4:
                return "绑定微信";

            default:
                return "";
        }
    }

    // Caches looked-up views by id.
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null lookup result is stored too, but reads back as a miss, so an id absent from the
        // layout is searched again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Completing the code input does nothing; submission happens only through the next button.
     */
    @Override
    public void onComplete(String content) {

    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against the cached retry label and next button with a null-safe
        // equals; any other view is ignored.
        if (Intrinsics.areEqual(v, (TextView) findView(R.id.tv_verify_phone_retry))) {
            resendCode();
        } else if (Intrinsics.areEqual(v, (Button) findView(R.id.btn_next))) {
            submitCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        // A missing extra defaults to 0, which neither request switch handles.
        type = getIntent().getIntExtra("type", 0);

        // requireNonNull throws if no user is logged in, so this screen needs an active session.
        String phone =
                Objects.requireNonNull(UserSession.INSTANCE.getUser()).getPhone();

        setTitle(getTitleText());
        TextView tv = (TextView) findView(R.id.tv_verify_phone_num);
        tv.setText("已向注册手机号" + StringUtilsKt.maskPhone(phone) + "发送验证码");

        VerifyCodeInputView verifyCodeInputView = (VerifyCodeInputView) findView(R.id.verify_code_input);
        verifyCodeInputView.setOnCompleteListener(this);

        // Runs on every onCreate, so a recreated activity requests a fresh code.
        resendCode();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Delegates straight to launch.
         */
        public final void start(Context context, int type, ValueCallback<String> callback) { launch(context, type, callback); }

        /**
         * Opens this activity for a result with the type extra. The listener reduces the outcome
         * to one value: the "code" extra when the result is RESULT_OK with data, otherwise null;
         * for example backing out gives RESULT_CANCELED and callback.onValue(null). The request
         * code is not checked.
         */
        public final void launch(Context context, int type, final ValueCallback<String> callback) {

            app.router.Router.Companion.with(context)
                    .to(VerifyPhone2Activity.class)
                    .putExtra("type", Integer.valueOf(type))
                    .forResult((ActivityResultListener) new ActivityResultListener() {
                        @Override
                        public void onActivityResult(final int requestCode,
                                      final int resultCode,
                                      final Intent data) {
                            String code = null;
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                code = data.getStringExtra("code");
                            }
                            callback.onValue(code);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so it no longer touches the label after destruction.
        findView(R.id.tv_verify_phone_retry).removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
