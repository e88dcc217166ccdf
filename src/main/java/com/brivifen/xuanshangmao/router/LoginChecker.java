package com.brivifen.xuanshangmao.router;

import android.content.Context;

import app.router.d_2;

import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ValueCallback;

public final class LoginChecker implements d_2 {
    @Override
    public void a(Context context, d_2.a_2 callback) {
        // Navigation goes on only through LoginCallback, which calls back only when login reports
        // true.
        UserSession.instance.requireLogin(context, (ValueCallback)(new LoginCallback<>(callback)));
    }
}
