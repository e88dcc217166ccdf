package com.brivifen.xuanshangmao.merchant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.User;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps the merchant tests share: a request answered in place, views by text, the last toast and dialog. */
final class Merchant {
    private Merchant() {
    }

    /** One answer of the stand-in: status, message, result. */
    static final class Answer<T> {
        int code = Integer.MIN_VALUE;
        String msg;
        T data;
    }

    /** Sends a request through the app's ApiClient as the logged-in user and waits for the answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Answer<T> call(Observable<ResponseResult<T>> request) {
        final Answer<T> answer = new Answer<>();
        request.subscribe((Observer) new BaseRequestObserver<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, T data) {
                answer.msg = message;
                answer.data = data;
                answer.code = code;
            }
        });
        TestApp.idleUntil(() -> answer.code != Integer.MIN_VALUE);
        return answer;
    }

    /**
     * Like TestApp.idleUntil, but lets the main looper's clock run too (100 ms a turn), so posted
     * delays (auto refresh, animations) pass as they would on a device.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first shown view under root whose text is text. */
    static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text + " in " + TestApp.texts(root), found);
        return found;
    }

    /** Taps the view that shows text, as a finger would: the nearest view up the tree that takes clicks gets it. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The row (direct child) of a list that shows text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + TestApp.texts(list));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (ToastUtil shows its text in a custom view). */
    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The dialog on top, which must be showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is showing", d != null && d.isShowing());
        return d;
    }

    /** Clicks the first (0) or second (1) button of the CommonDialog on top. */
    static void press(int which) {
        dialog().findViewById(which == 0 ? R.id.btn_dialog_positive : R.id.btn_dialog_negative).performClick();
        TestApp.settle();
    }

    /** The logged-in user as the server sees them now (GET my/home). */
    static User me() {
        return call(com.brivifen.xuanshangmao.api.ApiClient.instance.getMyInfo()).data;
    }

    /** The next activity the app asked to start, or null. */
    static String nextStarted() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
