package com.brivifen.xuanshangmao.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Small steps the account tests share: toasts, dialogs, the code boxes, results. */
final class Screens {
    private Screens() {
    }

    /**
     * Lets requests of the previous test land (AppApplication's user fetch would save its user
     * again), then logs out and forgets the screens started so far.
     */
    static void loggedOut() {
        TestApp.settle();
        if (UserSession.INSTANCE.isLoggedIn()) UserSession.INSTANCE.logout();
        TestApp.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The text of the last toast (ToastUtil shows its text in a custom view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        TestApp.settle();
    }

    /** Waits for an SMS code to this phone that differs from the one before, and returns it. */
    static String awaitCode(String phone, String before) {
        TestApp.idleUntil(() -> {
            String code = TestServer.get().lastCode(phone);
            return code != null && !code.equals(before);
        });
        TestApp.settle();
        return TestServer.get().lastCode(phone);
    }

    /** Types a code into the boxes of a VerifyCodeInputView screen and presses "下一步". */
    static void enterCode(Activity screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.verify_code_input);
        for (int i = 0, k = 0; i < boxes.getChildCount(); i++) {
            View box = boxes.getChildAt(i);
            if (box instanceof EditText) {
                ((EditText) box).setText(k < code.length() ? String.valueOf(code.charAt(k++)) : "");
            }
        }
        screen.findViewById(R.id.btn_next).performClick();
    }

    /** A code of the same length that is not the one sent. */
    static String wrong(String code) {
        StringBuilder b = new StringBuilder();
        for (char c : code.toCharArray()) b.append(c == '9' ? '0' : (char) (c + 1));
        return b.toString();
    }

    /** Hands the result the child screen set back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestApp.settle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
