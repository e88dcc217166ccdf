/*
 * Shows a splash layout, then after a delay opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes itself. The delay runs on the shared main handler: 1000 ms in debug mode and 3000 ms
 * otherwise. The pending runnable is removed in onLogout and in onDestroy, so it cannot fire after
 * the screen is gone. Back presses are ignored.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.AppApplication;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.MainHandler;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
    private HashMap viewCache27;
    /**
     * Kept in a field so the same instance can be posted and later removed.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            app.router.Router.Companion.with((Context) SplashActivity.this).to(HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            SplashActivity.this.finish();
        }
    };

    @Override
    public View findView(int i) {
        if (this.viewCache27 == null) {
            this.viewCache27 = new HashMap();
        }
        View view = (View) this.viewCache27.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache27.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Back does nothing, so the splash only leaves through hideRunnable.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onLogout() {
        // Cancels the pending navigation before the base logout handling runs.
        MainHandler.Companion.getMainHandler().removeCallbacks(this.hideRunnable);
        super.onLogout();
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        MainHandler.Companion.getMainHandler().postDelayed(this.hideRunnable, (long) (AppApplication.Companion.getInstance().isDebugMode() ? 1000 : 3000));
    }

    @Override
    protected void onDestroy() {
        // Removing the callback before the base teardown stops a late run from starting
        // HomeActivity.
        MainHandler.Companion.getMainHandler().removeCallbacks(this.hideRunnable);
        super.onDestroy();
    }
}
