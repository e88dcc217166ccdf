/*
 * Asks for the old and a new password, opening the keyboard on the old-password field. One
 * TextWatcher on both fields enables the submit button only while neither field is empty.
 * Submitting checks the new password with PasswordValidator, sends old and new to the server,
 * shows the server's message whatever the outcome, and finishes only when the code is 0.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.KeyboardUtils;
import com.brivifen.xuanshangmao.util2.PasswordValidator;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

public final class ChangePasswordActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findView call, since the lookups go through
        // findViewById.
        setContentView(R.layout.activity_change_password);

        ((EditText) findView(AppIds.ViewIds.et_change_password_old))
                .addTextChangedListener(passwordWatcher);
        ((EditText) findView(AppIds.ViewIds.et_change_password_new))
                .addTextChangedListener(passwordWatcher);

        KeyboardUtils.INSTANCE.showKeyboard(
                (EditText) findView(AppIds.ViewIds.et_change_password_old));
    }

    /**
     * The field initializer runs during construction, before onCreate, but its body touches views
     * only when text changes, by which time the layout exists.
     */
    private final TextWatcher passwordWatcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            Button button = (Button) findView(AppIds.ViewIds.btn_change_password);
            // Re-evaluated on every edit of either field, e.g. an empty old field and a new field
            // holding "x" keep the button disabled; typing one character into the old field
            // enables it.
            button.setEnabled(
                    ((EditText) findView(AppIds.ViewIds.et_change_password_old)).length() > 0
                    && ((EditText) findView(AppIds.ViewIds.et_change_password_new)).length() > 0);
        }

        // Left empty, as is onTextChanged; only afterTextChanged matters, but TextWatcher requires
        // all three methods.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
    };

    @Override
    public void onClick(View view)
    {
        // Identity comparison with the cached submit button, so other views sharing this listener
        // are ignored.
        if (view == (Button) findView(AppIds.ViewIds.btn_change_password))
        {
            submitPasswordChange();
        }
    }

    private void submitPasswordChange()
    {
        EditText oldPasswordInput = (EditText) findView(AppIds.ViewIds.et_change_password_old);
        // The old password is sent as typed with no local check; the server decides whether it
        // matches.
        final String oldPassword = oldPasswordInput.getText().toString();

        EditText newPasswordInput = (EditText) findView(AppIds.ViewIds.et_change_password_new);
        final String newPassword = newPasswordInput.getText().toString();


        // Only the new password is validated locally, and neither value has spaces removed.
        if (!PasswordValidator.INSTANCE.isValidPassword(newPassword))
        {
            ToastUtil.INSTANCE.show("");
            return;
        }

        showLoading();
        ApiClient.instance.changePassword(oldPassword, newPassword)
                .subscribe((Observer) new BaseRequestObserver<Object>(this) {
                    @Override
                    public void onResult(int code, String message, Object data)
                    {
                        dismissLoading();
                        // The message is shown before the code is checked, so the user sees the
                        // server's text on success and on failure alike.
                        ToastUtil.INSTANCE.show(message);
                        if (code == 0)
                        {
                            finish();
                        }
                    }
                });
    }

    private HashMap viewCache6;

    @Override
    public View findView(int id)
    {
        if (viewCache6 == null)
        {
            // Same per-id lookup as the inherited findView, kept in this class's own map.
            viewCache6 = new HashMap();
        }
        View view = (View) viewCache6.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache6.put(id, view);
        }
        return view;
    }
}
