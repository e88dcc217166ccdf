package com.brivifen.xuanshangmao.orders;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screens show: toasts (the app's own toast view), dialogs, list rows. */
public final class Screens {
    private Screens() {
    }

    /** The text of the last toast (ToastUtil puts it in its own view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() instanceof TextView) return ((TextView) toast.getView()).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the condition holds, letting the app's clock run meanwhile (SmartRefreshLayout
     * starts a refresh asked for before the screen is shown after a short delay).
     */
    public static void waitFor(BooleanSupplier condition) {
        TestApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets a second of the app's time pass (a finished refresh settles before the user acts again). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The title the screen's title bar shows. */
    public static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title_bar_title)).getText().toString();
    }

    /** Waits until the last toast reads text. */
    public static void awaitToast(String text) {
        TestApp.idleUntil(() -> text.equals(lastToast()));
    }

    /** The dialog shown last (still showing). */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue("dialog not showing", d.isShowing());
        return d;
    }

    /** Clicks the positive (first) button of the CommonDialog shown last. */
    public static void confirm() {
        dialog().findViewById(R.id.btn_dialog_positive).performClick();
    }

    /** The shown texts of every dialog that is showing. */
    public static List<String> dialogTexts() {
        return TestApp.texts(dialog().getWindow().getDecorView());
    }

    /** Waits until the list holds count rows and lays them out; returns the row at index. */
    public static View row(RecyclerView list, int index) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > index
                && list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** The row whose texts include text, after waiting for it to show. */
    public static View rowWith(RecyclerView list, String text) {
        View[] found = new View[1];
        try {
            waitFor(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (TestApp.texts(list.getChildAt(i)).contains(text)) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no row shows " + text + "; items " + (list.getAdapter() == null ? "-" : list.getAdapter().getItemCount())
                    + ", rows " + TestApp.texts(list));
        }
        return found[0];
    }

    /** The view under root whose text equals text. */
    public static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text + " in " + TestApp.texts(root), found);
        return found;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
