/*
 * Router auth check that delegates to UserSession.requireLogin, wrapping the router callback so
 * the navigation resumes only when the reported value is true.
 */
package com.brivifen.xuanshangmao.router;

import android.content.Context;

import app.router.AuthChecker;

import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ValueCallback;

public final class LoginChecker implements AuthChecker {
    @Override
    public void check(Context context, AuthChecker.Callback callback) {
        UserSession.instance.requireLogin(context, (ValueCallback)(new LoginCallback<>(callback)));
    }
}
