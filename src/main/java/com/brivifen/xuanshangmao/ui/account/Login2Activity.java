/*
 * Runs SMS-code login: the user enters a phone number, requests a code, ticks the agreement box
 * and submits. Submitting first fetches a device id, then either logs in directly or goes through
 * WeChatAuthActivity to obtain an id, a name and an avatar URL. Both routes end in
 * loginWithWeChat, which sends the phone, code and WeChat details to ApiClient.login2 and hands a
 * returned User to UserSession. The fields countdown and countdownTask drive the resend timer on
 * the get-code label, and onDestroy cancels it. A ModelHolder bus event marks the result OK and
 * closes the screen, and findView caches every view it looks up.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.router.Router;
import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ModelHolder;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.util2.DeviceIds;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.util2.KeyboardUtils;
import com.brivifen.xuanshangmao.util2.StatusBarUtils;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashMap;

@SuppressLint("")
public final class Login2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Title-bar text menu created in onCreate; onClick compares every click against it, so it must
     * be set before any click arrives.
     */
    private TextView menuService;
    /**
     * Remaining steps of the resend timer, decremented once per tick by countdownTask.
     */
    private long countdown;
    /**
     * Pending tick, kept so onDestroy can remove it from the label's queue.
     */
    private Runnable countdownTask;

    /**
     * Attached to both the phone and code fields; the login button is enabled only while both hold
     * at least one character.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // do nothing
        }

        @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // do nothing
        }

        @Override public void afterTextChanged(Editable editable) {
            Button button = (Button) findView(AppIds.ViewIds.btn_login);
            Intrinsics.checkExpressionValueIsNotNull(button, "btn_login");
            button.setEnabled(((EditText) findView(AppIds.ViewIds.et_login_phone)).length() > 0
                    && ((EditText) findView(AppIds.ViewIds.et_login_code)).length() > 0);
        }
    };

    /**
     * Handles ModelHolder events via RxBus; RESULT_OK is set before finishing so a caller that
     * started this screen for a result sees success.
     */
    @Subscribe public void onLogin(ModelHolder event) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Scrolls the form up a fixed 100 dp whenever the keyboard appears, ignoring the reported
     * height, so the lower fields stay in view.
     */
    @Override protected void onKeyboardShow(int height) {
        ScrollView scrollView = (ScrollView) findView(AppIds.ViewIds.sv_login);
        scrollView.scrollBy(0, DisplayUtils.INSTANCE.dpToPx(100));
    }

    @Override protected boolean shouldBackToHome() {
        return true;
    }

    @Override public int getTitleBarColor() {
        return Color.WHITE;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_2);
        StatusBarUtils.INSTANCE.resetStatusBarColor(this);

        // Adds a text menu to the title bar; the null check guarantees menuService is set before
        // the icon and the click listener are attached to it.
        TextView textView = MenuHost.DefaultImpls.addTextMenu(this, "", false, 2, (Object) null);
        if (textView == null) {
            Intrinsics.throwNpe();
        }
        this.menuService = textView ;
        TextView textView2 = this.menuService;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuService");
        }
        textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_service, 0, 0, 0);
        TextView textView3 = this.menuService;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuService");
        }
        textView3.setOnClickListener(this);

        ((EditText) findView(AppIds.ViewIds.et_login_phone)).addTextChangedListener(textWatcher);
        ((EditText) findView(AppIds.ViewIds.et_login_code)).addTextChangedListener(textWatcher);
    }

    /**
     * Reads the phone and code from the fields and sends them with the WeChat values; note that
     * login2 receives the image URL before the name, unlike this method's parameter order.
     */
    private void loginWithWeChat(final String id, final String name, final String imageUrl) {
        EditText editText = (EditText) findView(AppIds.ViewIds.et_login_phone);
        Intrinsics.checkExpressionValueIsNotNull(editText, "et_login_phone");
        String phone = editText.getText().toString();
        EditText editText1 = (EditText) findView(AppIds.ViewIds.et_login_code);
        Intrinsics.checkExpressionValueIsNotNull(editText1, "et_login_code");
        String code = editText1.getText().toString();
        showLoading();
        ApiClient.instance.login2(phone, code, id, imageUrl, name).subscribe((Observer) new BaseRequestObserver<User>(this) {
            @Override public void onResult(int status, String message, User data) {
                dismissLoading();
                // Success needs status 0 and a non-null User; status 2412 goes to
                // UserSession.blockWithMessage, and every other failure only shows the server
                // message.
                if (status != 0 || data == null) {
                    if (status == 2412) {
                        UserSession.INSTANCE.blockWithMessage(message);
                    } else {
                        ToastUtil.INSTANCE.show(message);
                    }
                } else {
                    ToastUtil.INSTANCE.show(message);
                    // Hands the User to UserSession; this method does not finish the activity
                    // itself, since closing happens in onLogin when a ModelHolder event arrives.
                    UserSession.INSTANCE.onLogin(data);
                }
            }
        });
    }

    /**
     * Validates the phone length, then disables the get-code label so it can't be tapped again
     * while a request is pending. It moves the keyboard to the code field and requests an SMS
     * code.
     */
    private void requestCode() {
        EditText editText = (EditText) findView(AppIds.ViewIds.et_login_phone);
        if (editText.length() != 11) {
            ToastUtil.INSTANCE.show("请输入11位手机号");
            return;
        }

        TextView textView = (TextView) findView(AppIds.ViewIds.v_login_get_code);
        Intrinsics.checkExpressionValueIsNotNull(textView, "v_login_get_code");
        textView.setEnabled(false);

        KeyboardUtils.INSTANCE.showKeyboard((EditText) findView(AppIds.ViewIds.et_login_code));

        EditText editText1 = (EditText) findView(AppIds.ViewIds.et_login_phone);
        Intrinsics.checkExpressionValueIsNotNull(editText1, "et_login_phone");
        ApiClient.instance.loginCode(editText1.getText().toString()).subscribe((Observer) new BaseRequestObserver<Object>(this) {
            @Override public void onResult(int status, String message, Object data) {
                ToastUtil.INSTANCE.show(message);
                // Only status 0 starts the countdown, which re-enables the label when it ends; any
                // other status re-enables it at once so the user can retry.
                if (status == 0) {
                    startCountdown();
                } else {
                    TextView textView = (TextView) findView(AppIds.ViewIds.v_login_get_code);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "v_login_get_code");
                    textView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Starts at 60 and posts the first tick immediately; each tick shows the current value,
     * decrements it and reposts itself a second later. Trace: ticks show 60, 59, down to 2; on the
     * tick that shows 1 the counter drops to 0, so that same pass clears the text and re-enables
     * the label, about 59 seconds after the first tick.
     */
    private void startCountdown() {
        countdown = 60;

        countdownTask = new Runnable() {
            @Override public void run() {
                TextView textView = (TextView) findView(AppIds.ViewIds.v_login_get_code);
                Intrinsics.checkExpressionValueIsNotNull(textView, "v_login_get_code");
                textView.setText(countdown + ")");
                --countdown;
                if (countdown <= 0) {
                    TextView textView1 = (TextView) findView(AppIds.ViewIds.v_login_get_code);
                    Intrinsics.checkExpressionValueIsNotNull(textView1, "v_login_get_code");
                    textView1.setText("");
                    TextView textView2 = (TextView) findView(AppIds.ViewIds.v_login_get_code);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "v_login_get_code");
                    textView2.setEnabled(true);
                } else {
                    // Ticks are posted on the label view itself, which is why onDestroy removes
                    // the callback from that same view.
                    findView(AppIds.ViewIds.v_login_get_code).postDelayed(this, 1000);
                }
            }
        };
        findView(AppIds.ViewIds.v_login_get_code).post(countdownTask);
    }

    /**
     * Checks the phone length and the agreement box before any network work. The code field's
     * content is not checked here; the watcher only keeps the button disabled while the field is
     * empty.
     */
    private void submitCodeLogin() {
        EditText editText = (EditText) findView(AppIds.ViewIds.et_login_phone);
        if (editText.length() != 11) {
            ToastUtil.INSTANCE.show("请输入11位手机号");
            return;
        }

        CheckBox checkBox = (CheckBox) findView(AppIds.ViewIds.cb_login_user_agreement);
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "cb_login_user_agreement");
        if (!checkBox.isChecked()) {
            ToastUtil.INSTANCE.show("请勾选已阅读并同意悬赏猫用户协议和隐私政策");
            return;
        }

        // The device id value is not used in this callback; its arrival only triggers the next
        // step.
        DeviceIds.INSTANCE.requestDeviceId((Context) this, (ValueCallback<String>) new ValueCallback<String>() {
            @Override public final void onValue(String value) {
                checkLoginStatus();
            }
        });
    }

    private void checkLoginStatus() {
        // When both flags are set, log in directly without WeChat authorization
        if (AppPreferences.INSTANCE.isAuthBypassEnabled() && AppPreferences.INSTANCE.isAuthBypassAllowed()) {
            loginWithWeChat("", "", "");
            return;
        }
        startWeChatAuth();
    }

    /**
     * Opens WeChatAuthActivity for a result; only RESULT_OK with a non-null Intent continues, and
     * anything else leaves the user on this screen without a message.
     */
    private void startWeChatAuth() {
        Router.Companion.with((Context) this).to(WeChatAuthActivity.class).forResult((ActivityResultListener) new ActivityResultListener() {
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    String openId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    String imageUrl = data.getStringExtra("url");
                    Login2Activity activity = Login2Activity.this;
                    // Each extra must be present: a missing id, name or url makes these checks
                    // throw instead of reaching the login request.
                    Intrinsics.checkExpressionValueIsNotNull(openId, "openId");
                    Intrinsics.checkExpressionValueIsNotNull(name, "name");
                    Intrinsics.checkExpressionValueIsNotNull(imageUrl, "imageUrl");
                    activity.loginWithWeChat(openId, name, imageUrl);
                }
            }
        });
    }

    /**
     * Shows the agreement dialog; its listener ignores which, so a click on any button ticks the
     * agreement box.
     */
    private void showAgreementDialog() {
        DialogUtils.INSTANCE.showConfirmDialog((Context) this, (int) 12, "我已阅读并同意", "", true, (CommonDialog.ButtonClickListener) new CommonDialog.ButtonClickListener() {
            @Override public boolean shouldDismiss() {
                return CommonDialog.ButtonClickListener.ListenerDefaults.shouldDismiss(this);
            }

            @Override public void onClick(Dialog dialog, int which) {
                Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                CheckBox checkBox = (CheckBox) findView(AppIds.ViewIds.cb_login_user_agreement);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "cb_login_user_agreement");
                checkBox.setChecked(true);
            }
        });
    }

    @Override public void onLogout() {

    }

    /**
     * Dispatches by comparing the clicked view with cached views. menuService is checked first and
     * must already be initialized, or the access check throws.
     */
    @Override public void onClick(View view) {
        TextView textView = this.menuService;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuService");
        }
        if (Intrinsics.areEqual(view, textView)) {
            ImSession.INSTANCE.openCustomerService((Context) this, "");
        } else if (Intrinsics.areEqual(view, (ImageView) findView(AppIds.ViewIds.et_login_phone_clear))) {
            EditText editText = (EditText) findView(AppIds.ViewIds.et_login_phone);
            Intrinsics.checkExpressionValueIsNotNull(editText, "et_login_phone");
            // Setting null empties the field, which fires the watcher and disables the login
            // button.
            editText.setText((CharSequence) null);
        } else if (Intrinsics.areEqual(view,(TextView) findView(AppIds.ViewIds.v_login_get_code))) {
            requestCode();
        } else if (Intrinsics.areEqual(view, (Button) findView(AppIds.ViewIds.btn_login))) {
            submitCodeLogin();
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.tv_login_user_agreement))) {
            showAgreementDialog();
        }
    }

    /**
     * Same id-keyed lazy cache as in the other screens: the map is created on the first call, and
     * a null lookup result is retried next time because get returns null for it.
     */
    @Override public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    private HashMap viewCache;

    @Override
    protected void onDestroy() {
        // Removes a pending countdown tick so it does not run against this activity's views after
        // destruction.
        findView(AppIds.ViewIds.v_login_get_code).removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
