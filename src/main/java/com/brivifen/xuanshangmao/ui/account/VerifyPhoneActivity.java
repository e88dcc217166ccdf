/*
 * Handles the SMS-code step for four account flows chosen by the "type" extra: register, reset
 * password, change phone and account binding. On creation it shows the masked phone from the
 * "phone" extra and asks the server to send a code, and a successful send starts a 60-second
 * countdown on the retry label. The next button checks the code length and routes it to the flow's
 * submit method. On success that method updates UserSession and finishes with RESULT_OK and no
 * data; on failure it shows the server message and keeps the screen open.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.VerifyCodeInputView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener, VerifyCodeInputView.OnCompleteListener {

    /**
     * Defaults to 0 (register) when the extra is missing; values outside 0 to 3 request no code
     * and submit nothing.
     */
    private int type;
    private HashMap<Integer, View> viewCache;
    /**
     * Number the code is sent to and the flows act on; replaced by the "phone" extra in onCreate,
     * and a missing extra leaves it null.
     */
    private String phone = "";
    private int countdown = 60;
    private Runnable countdownTask;

    /**
     * Creates the account from phone, the "password" extra and the code. Inside the observer the
     * onResult parameter named code is the response status and shadows the verification code.
     * Success needs status 0 and a non-null User, which becomes the session user before the
     * activity closes.
     */
    private void registerPhone(final String code) {
        showLoading();
        String password = getIntent().getStringExtra("password");
        ApiClient.INSTANCE
                .register(phone, password, code)
                .subscribe((Observer) new BaseRequestObserver<User>(this) {
                    @Override
                    public void onResult(int code, String msg, User data) {
                        dismissLoading();
                        ToastUtil.INSTANCE.show(msg);
                        if (code == 0 && data != null) {
                            UserSession.INSTANCE.onLogin(data);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Same shape as registerPhone but calls findPassword, so a successful reset also logs in the
     * returned user.
     */
    private void resetPassword(final String code) {
        showLoading();
        String password = getIntent().getStringExtra("password");
        ApiClient.INSTANCE
                .findPassword(phone, password, code)
                .subscribe((Observer) new BaseRequestObserver<User>(this) {
                    @Override
                    public void onResult(int code, String msg, User data) {
                        dismissLoading();
                        ToastUtil.INSTANCE.show(msg);
                        if (code == 0 && data != null) {
                            UserSession.INSTANCE.onLogin(data);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * On success the session user gets the new phone and is saved again, so later screens read the
     * updated number; requireNonNull throws if the session has been cleared by then.
     */
    private void changePhone(final String code) {
        showLoading();
        ApiClient.INSTANCE
                .changePhone(phone, code)
                .subscribe((Observer) new BaseRequestObserver<Object>(this) {
                    @Override
                    public void onResult(int code, String msg, Object data) {
                        dismissLoading();
                        ToastUtil.INSTANCE.show(msg);
                        if (code == 0) {
                            User user = UserSession.INSTANCE.getUser();
                            Objects.requireNonNull(user).setPhone(phone);
                            UserSession.INSTANCE.saveUser(user);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Account and name come from the "alipay" and "name" extras; after a successful bind both are
     * copied onto the session user and persisted.
     */
    private void bindAccount(final String code) {
        showLoading();
        final String account = getIntent().getStringExtra("alipay");
        final String name = getIntent().getStringExtra("name");
        ApiClient.INSTANCE
                .bindAlipay(account, name, code)
                .subscribe((Observer) new BaseRequestObserver<Object>(this) {
                    @Override
                    public void onResult(int code, String msg, Object data) {
                        dismissLoading();
                        ToastUtil.INSTANCE.show(msg);
                        if (code == 0) {
                            User user = UserSession.INSTANCE.getUser();
                            Objects.requireNonNull(user).setAlipayAccount(account);
                            user.setName(name);
                            UserSession.INSTANCE.saveUser(user);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Disables the retry label before the request so a second tap cannot start a parallel send.
     * Types 0 to 2 pass the phone, while type 3 requests a code without it. Status 0 starts the
     * countdown, which re-enables the label later, and any other status re-enables it now.
     */
    private void requestCode() {
        final TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
        tvRetry.setEnabled(false);

        Observable<ResponseResult<Object>> call = null;
        switch (type) {
            case 0: // register
                call = ApiClient.INSTANCE.registerCode(phone);
                break;

            case 1: // reset password
                call = ApiClient.INSTANCE.findPasswordCode(phone);
                break;

            case 2: // change phone
                call = ApiClient.INSTANCE.changePhoneCode(phone);
                break;

            case 3: // bind Alipay
                call = ApiClient.INSTANCE.bindAlipayCode();
                break;
        }
        if (call != null) {
            call.subscribe((Observer) new BaseRequestObserver<Object>(this) {

                @Override
                public void onResult(int code, String msg, Object data) {
                    ToastUtil.INSTANCE.show(msg);
                    if (code == 0) {
                        startCountdown();
                    } else {
                        tvRetry.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Self-rescheduling tick on the retry label. Trace from 60: the first tick runs at once and
     * shows 59S, each following tick one second later lowers the count, 0S appears on the sixtieth
     * tick, and the sixty-first restores the enabled, colored retry label and stops rescheduling.
     */
    private void startCountdown() {
        countdown = 60;
        final TextView tvRetry = (TextView) findView(R.id.tv_verify_phone_retry);
        countdownTask = new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (countdown <= 0) {
                    tvRetry.setEnabled(true);
                    tvRetry.setText(StringUtilsKt.appendColored(
                            "",
                            "重新获取",
                            ContextCompat.getColor(VerifyPhoneActivity.this, R.color.red_FD6620)));
                } else {
                    // Decrementing before display is why the first label reads 59S rather than
                    // 60S.
                    countdown--;
                    tvRetry.setText(
                            StringUtilsKt.append(
                                    StringUtilsKt.appendColored(
                                            "",
                                            countdown + "S",
                                            ContextCompat.getColor(VerifyPhoneActivity.this, R.color.red_FD6620)),
                                    "后重新获取"
                            ));

                    tvRetry.postDelayed(this, 1000);
                }
            }
        };
        tvRetry.post(countdownTask);
    }

    /**
     * Codes under four characters get a prompt and no request; otherwise the type picks the submit
     * flow, and a type outside 0 to 3 sends nothing.
     */
    private void submitCode() {
        VerifyCodeInputView codeInputView = (VerifyCodeInputView) findView(R.id.verify_code_input);
        String code = codeInputView.getText();
        if (code.length() < 4) {
            ToastUtil.INSTANCE.show("请输入验证码");
            return;
        }
        switch (type) {
            case 0:
                registerPhone(code);
                break;

            case 1:
                resetPassword(code);
                break;

            case 2:
                changePhone(code);
                break;

            case 3:
                bindAccount(code);
                break;
        }
    }

    // Caches looked-up views by id.
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null lookup is cached too but reads back as a miss, so a missing id is searched again
        // each call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Input completion does nothing here; the next button is the only submit path.
     */
    @Override
    public void onComplete(String content) {

    }

    @Override
    public void onClick(View v) {
        // Null-safe equals against the cached retry label and next button; clicks on any other
        // view are ignored.
        if (Intrinsics.areEqual(v, (TextView) findView(R.id.tv_verify_phone_retry))) {
            requestCode();
        } else if (Intrinsics.areEqual(v, (Button) findView(R.id.btn_next))) {
            submitCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        type = getIntent().getIntExtra("type", 0);

        phone = getIntent().getStringExtra("phone");

        TextView tv = (TextView) findView(R.id.tv_verify_phone_num);
        tv.setText("已向注册手机号" + StringUtilsKt.maskPhone(phone) + "发送验证码");

        VerifyCodeInputView verifyCodeInputView = (VerifyCodeInputView) findView(R.id.verify_code_input);
        verifyCodeInputView.setOnCompleteListener(this);

        // Runs on every onCreate, so a recreated activity requests a fresh code.
        requestCode();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it stops updating the label after destruction.
        findView(R.id.tv_verify_phone_retry).removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
