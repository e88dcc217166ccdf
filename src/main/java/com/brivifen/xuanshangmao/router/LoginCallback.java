package com.brivifen.xuanshangmao.router;

import app.router.AuthChecker;

import com.brivifen.xuanshangmao.model.ValueCallback;

// Continues the pending navigation only once the user is logged in.
final class LoginCallback<T> implements ValueCallback<Boolean> {
    final AuthChecker.Callback callback;

    LoginCallback(AuthChecker.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onValue(Boolean isLogin) {
        // This unboxes isLogin, so a null value throws. On false the callback is simply not
        // called.
        if (isLogin) {
            this.callback.onContinue();
        }

    }
}
