/*
 * Collects a phone number and a new password, and enables the submit button only when both fields
 * hold text. On submit it checks them locally, then asks the server about the number through
 * ApiClient.verifyPhone. Depending on the returned status it forwards the phone and password to
 * VerifyPhoneActivity, shows the server message, or offers registration in a dialog. Every view
 * lookup goes through findView, which fills the viewCache map on first use, and a ModelHolder bus
 * event closes the screen.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.ModelHolder;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.KeyboardUtils;
import com.brivifen.xuanshangmao.util2.PasswordValidator;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashMap;

public final class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Shared by both input fields, so an edit to either one re-evaluates the button; for example
   * phone "138" with an empty password leaves it disabled.
   */
  private final TextWatcher textWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // do nothing
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // do nothing
    }

    @Override public void afterTextChanged(Editable editable) {
      Button button = (Button) findView(AppIds.ViewIds.btn_find_password);
      Intrinsics.checkExpressionValueIsNotNull(button, "btn_find_password");
      button.setEnabled(((EditText) findView(AppIds.ViewIds.et_find_password_phone)).length() > 0
          && ((EditText) findView(AppIds.ViewIds.et_find_password)).length() > 0);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_find_password);
    ((EditText) findView(AppIds.ViewIds.et_find_password_phone)).addTextChangedListener(textWatcher);
    ((EditText) findView(AppIds.ViewIds.et_find_password)).addTextChangedListener(textWatcher);

    // Opens the soft keyboard on the phone field so typing can start at once.
    KeyboardUtils.INSTANCE.showKeyboard((EditText) findView(AppIds.ViewIds.et_find_password_phone));
  }

  /**
   * Reads both fields and rejects bad input locally, then lets the server's status decide where
   * the user goes next; loading is shown before the call and dismissed as the first step of the
   * result callback.
   */
  private void submitFindPassword() {
    EditText editText = (EditText) findView(AppIds.ViewIds.et_find_password_phone);
    Intrinsics.checkExpressionValueIsNotNull(editText, "et_find_password_phone");
    final String phone = editText.getText().toString();
    EditText editText1 = (EditText) findView(AppIds.ViewIds.et_find_password);
    Intrinsics.checkExpressionValueIsNotNull(editText1, "et_find_password");
    final String password = editText1.getText().toString();

    // Only the character count is checked, so any 11 characters pass this step; any other length
    // gets a toast and no request is sent.
    if (phone.length() != 11) {
      ToastUtil.INSTANCE.show("请输入11位手机号");
      return;
    }
    if (!PasswordValidator.INSTANCE.isValid(password)) {
      ToastUtil.INSTANCE.show("");
      return;
    }

    showLoading();
    ApiClient.instance.verifyPhone(phone).subscribe((Observer) new BaseRequestObserver<Object>(this) {
      @Override public void onResult(int status, String message, Object data) {
        dismissLoading();

        // Status 100 forwards to VerifyPhoneActivity with type 1 plus the phone and password,
        // which travel on as extras for the next step.
        if (status == 100) {
          Router.Companion.with((Context) FindPasswordActivity.this).to(VerifyPhoneActivity.class)
              .putExtra("type", Integer.valueOf(1)).putExtra("phone", phone).putExtra("password", password).start();
        } else if (status == 4000) {
          ToastUtil.INSTANCE.show(message);
        } else {
          CommonDialog setTitle = CommonDialog.setTitle(new CommonDialog(FindPasswordActivity.this, null, 2, null), "手机号未注册，您可以选择注册", false, 2, null);
          setTitle.setPositiveButton("").setNegativeButton("").setButtonListener(new CommonDialog.ButtonClickListener() {
            @Override public boolean shouldDismiss() {
              return CommonDialog.ButtonClickListener.ListenerDefaults.shouldDismiss(this);
            }

            @Override public void onClick(Dialog dialog, int which) {
              Intrinsics.checkParameterIsNotNull(dialog, "dialog");

              // Only which 0 acts: it opens RegisterActivity and closes this screen, while other
              // buttons just let the dialog follow shouldDismiss.
              if (which == 0) {
                Router.Companion.with((Context) FindPasswordActivity.this).to(RegisterActivity.class).start();
                finish();
              }
            }
          }).show();
        }
      }
    });
  }

  @Subscribe
  public void onLogin(ModelHolder event) {
    finish();
  }

  @Override public void onClick(View view) {
    if (Intrinsics.areEqual(view, (Button) findView(AppIds.ViewIds.btn_find_password))) {
      submitFindPassword();
    }
  }

  @Override public void onLogout() {

  }

  /**
   * Looks each view up once and remembers it by id, creating the map on the first call. A null
   * result from findViewById is stored too, but because get then returns null the lookup is simply
   * retried on the next call.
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


}
