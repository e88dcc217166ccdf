package com.brivifen.xuanshangmao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;

import org.robolectric.RuntimeEnvironment;

/** Screen helpers of the core tests (router, lists, mock HTTP, API, start). */
public final class CoreScreens {
    private CoreScreens() {
    }

    /**
     * A logged-out first run: lets pending requests end, logs out, and empties the app's
     * preferences. AppPreferences keeps the SharedPreferences of the first Application of the JVM
     * in a static field, so Robolectric's per-test reset does not reach them.
     */
    public static void freshStart() {
        TestApp.settle();
        if (UserSession.INSTANCE.isLoggedIn()) {
            UserSession.INSTANCE.logout();
            TestApp.settle();
        }
        try {
            java.lang.reflect.Field f = AppPreferences.class.getDeclaredField("prefs");
            f.setAccessible(true);
            ((SharedPreferences) f.get(null)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Clicks the view that shows the text (the text view or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        v.performClick();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
