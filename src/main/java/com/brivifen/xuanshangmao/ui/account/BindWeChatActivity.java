/*
 * Binds a WeChat account through three steps chained by callbacks. Phone verification yields a
 * code, then WeChatAuthActivity is opened through the Router for a result, and its open id,
 * nickname and image URL are sent with the code to the server. Backing out of either step, or an
 * auth result without data, closes the screen. On success the stored user gets the new WeChat
 * nickname and the screen finishes with RESULT_OK; otherwise the server message is shown and the
 * screen finishes as well.
 */
package com.brivifen.xuanshangmao.ui.account;

import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.router.ActivityResultListener;

import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

public final class BindWeChatActivity extends BaseActivity
{
    /**
     * Assigned before the auth step starts, since beginWeChatAuth is only called after this field
     * is set.
     */
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestVerifyCode();
    }

    private void requestVerifyCode()
    {
        VerifyPhone2Activity.Companion.start(this, 4, new ValueCallback<String>()
        {
            @Override
            public void onValue(String value)
            {
                // No code means verification did not complete, so the screen closes and neither
                // auth nor binding runs.
                if (value == null)
                {
                    finish();
                    return;
                }

                verifyCode = value;
                // Auth starts only here, so it never runs without a verification code.
                beginWeChatAuth();
            }
        });
    }

    @Override
    public boolean isTitleBarEnabled()
    {
        return false;
    }

    private void beginWeChatAuth()
    {
        app.router.Router.Companion.with((Context) this)
                .to(WeChatAuthActivity.class)
                .forResult((ActivityResultListener) new ActivityResultListener()
                {
                    @Override
                    public void onActivityResult(int requestCode,
                                  int resultCode,
                                  Intent data)
                    {
                        // Covers both a cancelled auth screen and one that returned no intent;
                        // either way no binding is attempted.
                        if (resultCode != RESULT_OK || data == null)
                        {
                            finish();
                            return;
                        }

                        // Extras are read by the keys id, name and url; a missing one arrives as
                        // null and is passed on unchanged.
                        String openId = data.getStringExtra("id");
                        String name = data.getStringExtra("name");
                        String imageUrl = data.getStringExtra("url");

                        bindWeChatAccount(openId, name, imageUrl);
                    }
                });
    }

    private void bindWeChatAccount(String openId, final String name, String imageUrl)
    {
        showLoading();

        // The server call takes the image URL before the name, unlike this method's own parameter
        // order.
        ApiClient.instance.bindWeChat(openId, imageUrl, name, verifyCode)
                .subscribe((Observer) new BaseRequestObserver<Object>(this) {
                    @Override
                    public void onResult(int code, String message, Object data)
                    {
                        dismissLoading();
                        if (code == 0)
                        {
                            User user = UserSession.instance.getUser();

                            // Only the nickname is written to the local user; the open id and
                            // image URL are not stored.
                            user.setWxNickname(name);
                            UserSession.instance.saveUser(user);

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.INSTANCE.show(message);
                        }

                        finish();
                    }
                });
    }

    private HashMap viewCache5;

    @Override
    public View findView(int id)
    {
        // Same per-id lookup as the inherited findView, kept in this class's own map.
        if (viewCache5 == null)
        {
            viewCache5 = new HashMap();
        }
        View view = (View) viewCache5.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache5.put(id, view);
        }
        return view;
    }
}
