/*
 * Handles phone-and-password login. A shared watcher keeps the login button disabled until both
 * fields have text, and submitLogin checks the phone length, calls ApiClient.login and passes a
 * successful User to UserSession. Clicks are routed by comparing the clicked view with cached
 * views: they clear the phone, show or hide the password, or open FindPasswordActivity or
 * RegisterActivity. A ModelHolder bus event sets RESULT_OK and closes the screen.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ModelHolder;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.util2.StatusBarUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashMap;

public final class LoginActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Attached to the phone and password fields and re-evaluated on every edit of either, so
   * clearing one field disables the button.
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
          && ((EditText) findView(AppIds.ViewIds.et_login_password)).length() > 0);
    }
  };

  /**
   * RESULT_OK is set before finish so a caller that started this screen for a result can see that
   * login succeeded.
   */
  @Subscribe public void onLogin(ModelHolder event) {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override protected boolean shouldBackToHome() {
    return true;
  }

  /**
   * Scrolls a fixed 100 dp when the keyboard shows, regardless of its height, keeping the lower
   * part of the form visible.
   */
  @Override protected void onKeyboardShow(int height) {
    ScrollView scrollView = (ScrollView) findView(AppIds.ViewIds.sv_login);
    scrollView.scrollBy(0, DisplayUtils.INSTANCE.dpToPx(100));
  }

  @Override public boolean isTitleBarEnabled() {
    return false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login);
    StatusBarUtils.INSTANCE.resetStatusBarColor(this);

    ((EditText) findView(AppIds.ViewIds.et_login_phone)).addTextChangedListener(textWatcher);
    ((EditText) findView(AppIds.ViewIds.et_login_password)).addTextChangedListener(textWatcher);

  }

  /**
   * Only the phone length is validated locally; the password is sent as entered. The server
   * message is shown for every outcome, and only status 0 with a non-null User starts the session.
   */
  private void submitLogin() {
    EditText editText = (EditText) findView(AppIds.ViewIds.et_login_phone);
    if (editText.length() != 11) {
      ToastUtil.INSTANCE.show("请输入11位手机号");
      return;
    }

    showLoading();
    ApiClient apiClient = ApiClient.instance;
    EditText editText1 = (EditText) findView(AppIds.ViewIds.et_login_phone);
    Intrinsics.checkExpressionValueIsNotNull(editText1, "et_login_phone");
    String phone = editText1.getText().toString();
    EditText editText2 = (EditText) findView(AppIds.ViewIds.et_login_password);
    Intrinsics.checkExpressionValueIsNotNull(editText2, "et_login_password");
    apiClient.login(phone, editText2.getText().toString()).subscribe((Observer) new BaseRequestObserver<User>(this) {
      @Override public void onResult(int status, String message, User user) {
        dismissLoading();
        ToastUtil.INSTANCE.show(message);
        if (status == 0 && user != null) {
          UserSession.INSTANCE.onLogin(user);
        }
      }
    });
  }

  private void openRegister() {
    Router.Companion.with((Context) this).to(RegisterActivity.class).start();
  }

  private void openFindPassword() {
    Router.Companion.with((Context) this).to(FindPasswordActivity.class).start();
  }

  @Override public void onClick(View view) {
    if (Intrinsics.areEqual(view, (ImageView) findView(AppIds.ViewIds.et_login_phone_clear))) {
      EditText editText = (EditText) findView(AppIds.ViewIds.et_login_phone);
      Intrinsics.checkExpressionValueIsNotNull(editText, "et_login_phone");
      editText.setText((CharSequence) null);
    } else if (Intrinsics.areEqual(view, (ImageView) findView(AppIds.ViewIds.et_login_password_show))) {
      ImageView imageView = (ImageView) findView(AppIds.ViewIds.et_login_password_show);
      Intrinsics.checkExpressionValueIsNotNull(imageView, "et_login_password_show");
      ImageView imageView1 = (ImageView) findView(AppIds.ViewIds.et_login_password_show);
      Intrinsics.checkExpressionValueIsNotNull(imageView1, "et_login_password_show");
      imageView.setSelected(!imageView1.isSelected());

      TransformationMethod method;
      EditText editText = (EditText) findView(AppIds.ViewIds.et_login_password);
      Intrinsics.checkExpressionValueIsNotNull(editText, "et_login_password");
      ImageView imageView2 = (ImageView) findView(AppIds.ViewIds.et_login_password_show);
      Intrinsics.checkExpressionValueIsNotNull(imageView2, "et_login_password_show");
      // Selected shows the password as plain text; unselected masks it again.
      if (imageView2.isSelected()) {
        method = (TransformationMethod) HideReturnsTransformationMethod.getInstance();
      } else {
        method = (TransformationMethod) PasswordTransformationMethod.getInstance();
      }
      // After the transformation is swapped, the cursor is moved to the end of the text so typing
      // continues after the last character.
      editText.setTransformationMethod(method);

      ((EditText) findView(AppIds.ViewIds.et_login_password)).setSelection(((EditText) findView(AppIds.ViewIds.et_login_password)).length());
    } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.v_login_forget_password))) {
      openFindPassword();
    } else if (Intrinsics.areEqual(view, (Button) findView(AppIds.ViewIds.btn_login))) {
      submitLogin();
    } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.v_login_register))) {
      openRegister();
    }
  }

  @Override public void onLogout() {

  }

  /**
   * Lazily builds the id-to-view map. For example, the first findView(btn_login) calls
   * findViewById and stores the result, and later calls return the stored view without another
   * lookup.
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

  /**
   * Created on the first findView call and never cleared while the activity lives.
   */
  private HashMap viewCache;


}
