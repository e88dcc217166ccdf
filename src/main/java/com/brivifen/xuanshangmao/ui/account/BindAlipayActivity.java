/*
 * Binds an Alipay account to the signed-in user. On creation it first starts phone verification
 * and keeps the returned code, closing if verification yields none. A click on the bind button
 * then reads the account and real name with spaces removed, validates them, and sends both with
 * the code to the server. On success it copies the account and name into the stored user, saves it
 * and finishes with RESULT_OK; on failure it shows the server's message.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.RegexValidator;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

public final class BindAlipayActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Null until the verification callback delivers a value; bindAlipay sends whatever is held
     * here at click time.
     */
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        requestVerifyCode();
    }

    private void requestVerifyCode()
    {
        VerifyPhone2Activity.Companion.start(this, 3, new ValueCallback<String>()
        {
            @Override
            public void onValue(String value)
            {
                // A null value means no code was obtained, so the screen closes rather than
                // letting the user bind without one.
                if (value == null)
                {
                    finish();
                    return;
                }

                verifyCode = value;
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Compares identity with the cached bind button, so other views sharing this listener do
        // nothing.
        if (view == (Button) findView(AppIds.ViewIds.btn_bind_alipay))
        {
            bindAlipay();
        }
    }

    private void bindAlipay()
    {
        EditText accountInput = (EditText) findView(AppIds.ViewIds.et_bind_alipay_account);
        // Spaces are stripped everywhere, not only at the ends, e.g. "12 34" becomes "1234" before
        // validation.
        final String account = accountInput.getText().toString().replace(" ", "");

        EditText nameInput = (EditText) findView(AppIds.ViewIds.et_bind_alipay_name);
        final String name = nameInput.getText().toString().replace(" ", "");

        // The account passes if it looks like either an email or a phone number; it is rejected
        // only when both checks fail.
        if (!RegexValidator.INSTANCE.isValidEmail(account)
                && !RegexValidator.INSTANCE.isValidPhone(account))
        {
            ToastUtil.INSTANCE.show("支付宝账户不合法");
            return;
        }

        if (!RegexValidator.INSTANCE.isValidChineseName(name))
        {
            ToastUtil.INSTANCE.show("");
            return;
        }

        // The dialog stays up until onResult runs, and onResult dismisses it before looking at the
        // code.
        showLoading();
        ApiClient.instance.bindAlipay(account, name, verifyCode)
                .subscribe((Observer) new BaseRequestObserver<Object>(this) {
                    @Override
                    public void onResult(int code, String message, Object data)
                    {
                        dismissLoading();
                        // Code 0 is success; the local user is updated and saved only then, so
                        // later readers of the session see the bound account.
                        if (code == 0)
                        {
                            User user = UserSession.instance.getUser();
                            user.setAlipayAccount(account);
                            user.setName(name);
                            UserSession.instance.saveUser(user);

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.INSTANCE.show(message);
                        }
                    }
                });
    }

    private HashMap viewCache4;

    @Override
    public View findView(int id)
    {
        // Replaces the inherited findView with the same lookup over this class's own map, so the
        // inherited cache stays unused for this screen.
        if (viewCache4 == null)
        {
            viewCache4 = new HashMap();
        }
        View view = (View) viewCache4.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache4.put(id, view);
        }
        return view;
    }
}
