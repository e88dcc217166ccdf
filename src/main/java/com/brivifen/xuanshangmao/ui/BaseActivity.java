/*
 * Gives every screen that extends it shared lifecycle behavior: on creation it joins the user
 * session's logout listeners and the RxBus, and it leaves both on destruction, so a logout
 * finishes each registered screen. It wraps the current intent in a TypedIntent and passes
 * activity results to the Router before the platform sees them. When a subclass asks for it, a
 * back press on the last screen in the ActivityStack opens the splash screen. It also owns one
 * lazily created, non-cancelable loading dialog and a per-instance cache of looked-up views.
 */
package com.brivifen.xuanshangmao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.router.TypedIntent;

import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.main.activity.SplashActivity;
import com.brivifen.xuanshangmao.util2.ActivityStack;
import com.brivifen.xuanshangmao.widget.dialog.LoadingDialog;
import com.hwangjr.rxbus.RxBus;

import java.util.HashMap;

public abstract class BaseActivity extends TitleBarActivity implements UserSession.LogoutListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("XSM-Activity", getClass().getSimpleName() + ": onCreate");
        UserSession.instance.addListener(this);
        RxBus.get().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the intent the activity
        // was first started with.
        setIntent(intent);
    }

    @Override
    public Intent getIntent()
    {
        Intent intent = super.getIntent();
        // A new wrapper is built on every call around whatever intent is currently stored, so
        // callers never hold a stale wrapper after onNewIntent.
        return (Intent) new TypedIntent(intent);
    }

    @Override
    public void onBackPressed()
    {
        // Both conditions must hold: a subclass opts in through shouldBackToHome, and a count of
        // at most one means no other tracked screen lies beneath this one.
        if (shouldBackToHome()
                && ActivityStack.INSTANCE.getActivityCount() <= 1)
        {
            // open the splash screen when this is the last activity in the stack
            app.router.Router.Companion.with((Context) this)
                    .to(SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        }

        // Runs in both cases, so the current screen still closes after the splash screen has been
        // started.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // Mirrors the registrations in onCreate; without it the session and the bus would keep
        // references to a destroyed activity.
        UserSession.instance.removeListener(this);
        RxBus.get().unregister(this);
        super.onDestroy();
        Log.d("XSM-Activity", getClass().getSimpleName() + ": onDestroy");
    }

    /**
     * False by default, so the back-to-splash branch runs only in subclasses that override this.
     */
    protected boolean shouldBackToHome() { return false; }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The Router returns true when it handled the result itself; only results it did not
        // handle reach the platform handler.
        if (!app.router.Router.Companion.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLogout()
    {
        finish();
    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog is created on first use and reused afterwards; calling this while it is already
     * showing only replaces the message, so repeated calls never stack dialogs.
     */
    public final void showLoadingMessage(String message)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
            // Non-cancelable, so the user cannot dismiss it with back; dismissLoading has to be
            // called when the work ends.
            loadingDialog.setCancelable(false);
        }

        loadingDialog.setMessage(message);

        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    public final void showLoading()
    {
        showLoadingMessage("");
    }

    public final void dismissLoading()
    {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.cancel();
        }
    }

    private HashMap viewCache;

    @Override
    public View findView(int id)
    {
        if (viewCache == null)
        {
            viewCache= new HashMap();
        }
        // Ids are boxed to Integer keys. A cached null counts as a miss and falls through to
        // findViewById again, so an id not yet in the layout is looked up anew on each call.
        View view = (View) viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
