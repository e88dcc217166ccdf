/*
 * Adjusts the status bar's colour and icon style and measures the top inset. The colour and icon
 * changes apply only on API 23 and above, as gated by supportsLightStatusBar; on older devices
 * they do nothing. getNotchHeight queries NotchScreen asynchronously and reports through
 * NotchHeightCallback. setImmersive and resetStatusBarColor are shortcuts through the single
 * INSTANCE.
 */
package com.brivifen.xuanshangmao.util2;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.valtavio.screen.NotchScreen;

public final class StatusBarUtils {
    public static final StatusBarUtils INSTANCE;

    public static void resetStatusBarColor(Activity activity) {
        // -1 is opaque white as an ARGB colour.
        INSTANCE.setStatusBarColor(activity, -1);
    }

    public final  void setStatusBarColor(Activity activity, int color) {
        if(this.supportsLightStatusBar()) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    public static void getNotchHeight(Activity activity, ValueCallback<Integer> callback) {
        NotchScreen.getInstance().getNotchInfo(activity, new NotchHeightCallback(callback));
    }

    public final  void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if(this.supportsLightStatusBar()) {
            Window window;
            View decorView;
            // Both branches add the same window flag and set system UI visibility. Dark mode uses
            // a different visibility value and a status-bar colour of 0, which is fully
            // transparent in ARGB. The other branch takes its colour from the yellow resource.
            if(darkMode) {
                window = activity.getWindow();
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(9216);
                activity.getWindow().addFlags(Integer.MIN_VALUE);
                window = activity.getWindow();
                window.setStatusBarColor(0);
            } else {
                window = activity.getWindow();
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(8192);
                activity.getWindow().addFlags(Integer.MIN_VALUE);
                window = activity.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.yellow_FACA2A));
            }
        }
    }

    // Immersive: the content draws under a transparent status bar with dark icons.
    public static void setImmersive(Activity activity, boolean immersive) { INSTANCE.setStatusBarDarkMode(activity, immersive); }

    /**
     * Static, so the gate can be checked without an instance.
     */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private StatusBarUtils() {
    }

    static {
        StatusBarUtils instance = new StatusBarUtils();
        INSTANCE = instance;
    }
}
