package com.brivifen.xuanshangmao.router;

import app.router.d_2;

import com.brivifen.xuanshangmao.model.ValueCallback;

// Continues the pending navigation only once the user is logged in.
final class LoginCallback<T> implements ValueCallback<Boolean> {
    final d_2.a_2 callback;

    LoginCallback(d_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onValue(Boolean isLogin) {
        // This unboxes isLogin, so a null value throws. On false the callback is simply not
        // called.
        if (isLogin) {
            this.callback.a();
        }

    }
}
