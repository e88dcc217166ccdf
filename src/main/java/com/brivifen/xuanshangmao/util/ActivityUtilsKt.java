/*
 * Small helpers that act on an activity only while it is still usable. showLoading and
 * dismissLoading forward to BaseActivity only when the context is one and isActivityDestroyed
 * reports it alive. setWindowAlpha changes the opacity of an activity's window.
 */
package com.brivifen.xuanshangmao.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.brivifen.xuanshangmao.ui.BaseActivity;

public final class ActivityUtilsKt {
    public static final void dismissLoading(Context context) {
        // Any other context type, and a destroyed activity, is silently ignored; showLoading below
        // follows the same rule.
        if ((context instanceof BaseActivity) && !isActivityDestroyed((Activity) context)) {
            ((BaseActivity) context).dismissLoading();
        }

    }

    public static final void setWindowAlpha(Activity activity, float alphaValue) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        // The attributes must be written back with setAttributes for the window to apply the new
        // alpha, and the value is not range-checked here.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alphaValue;
        window = activity.getWindow();
        window.setAttributes(attributes);
    }

    public static final void showLoading(Context context) {
        if ((context instanceof BaseActivity) && !isActivityDestroyed((Activity) context)) {
            ((BaseActivity) context).showLoading();
        }

    }

    /**
     * A null activity counts as destroyed. From API 17 isDestroyed is used. Below that, FragmentActivity
     * activities use fm.isDestroyed(), and others fall back to isFinishing.
     */
    public static final boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        } else {
            boolean destroyed;
            // Activity.isDestroyed exists only from API 17, which is why there are fallbacks for
            // older releases.
            if (Build.VERSION.SDK_INT >= 17) {
                destroyed = activity.isDestroyed();
            } else if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                destroyed = fm.isDestroyed();
            } else {
                destroyed = activity.isFinishing();
            }

            return destroyed;
        }
    }
}
