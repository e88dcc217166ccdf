/*
 * First step of changing the account phone. The next button is enabled only while the phone field
 * holds exactly 11 characters, and a click sends the number to the server's phone check. If the
 * server returns code 0, VerifyPhoneActivity is opened through the Router with type 2 and the
 * number, and this screen closes once that screen returns RESULT_OK. Any other code shows the
 * server message and leaves the screen open.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.Provider;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.KeyboardUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

public final class ChangePhoneActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        Button nextButton = (Button) findView(AppIds.ViewIds.btn_change_phone_next);
        EditText phoneField = (EditText) findView(AppIds.ViewIds.et_change_phone);
        // The Provider's get returns the Boolean from isValid, true only for exactly 11
        // characters; e.g. 10 or 12 characters give false.
        ViewUtilsKt.bindEnabledToInput(nextButton, phoneField, (Provider) (new Provider()
        {
            @Override
            public Object get()
            {
                return isValid();
            }

            public Boolean isValid()
            {
                // Counts characters rather than digits, and reads the field afresh on each call
                // rather than a captured value.
                return ((EditText) findView(AppIds.ViewIds.et_change_phone)).length() == 11;
            }
        }));

        KeyboardUtils.INSTANCE.showKeyboard((EditText)findView(AppIds.ViewIds.et_change_phone));
    }

    @Override
    public void onClick(View view)
    {
        // The non-cancelable loading dialog stays up until onResult, so the check cannot be
        // started twice while one is pending.
        showLoading();

        ApiClient.instance
                .verifyPhone(((EditText) findView(AppIds.ViewIds.et_change_phone))
                        .getText().toString())
                .subscribe((Observer)
                new BaseRequestObserver<Object>(this) {
                    @Override
                    public void onResult(int code, String message, Object data)
                    {
                        dismissLoading();

                        if (code == 0)
                        {
                            app.router.Router.Companion.with((Context) ChangePhoneActivity.this)
                                    .to(VerifyPhoneActivity.class)
                                    .putExtra("type", Integer.valueOf(2))
                                    .putExtra("phone",
                                            ((EditText)
                                                    findView(AppIds.ViewIds.et_change_phone))
                                                    .getText().toString())
                                    .forResult((ActivityResultListener) new ActivityResultListener()
                            {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data)
                                {
                                    // Other result codes leave this screen open, so the user can
                                    // edit the number and try again.
                                    if (resultCode == RESULT_OK)
                                    {
                                        finish();
                                    }
                                }
                            });
                        } else {
                            ToastUtil.INSTANCE.show(message);
                        }
                    }
                });
    }

    private HashMap viewCache7;

    @Override
    public View findView(int id)
    {
        // Same per-id lookup as the inherited findView, kept in this class's own map.
        if (viewCache7 == null)
        {
            viewCache7 = new HashMap();
        }
        View view = (View) viewCache7.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache7.put(id, view);
        }
        return view;
    }
}
