package com.brivifen.xuanshangmao.settings;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.TestApp;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers of the settings-area tests. */
final class Fixtures {
    private Fixtures() {
    }

    /** The text of the last toast: ToastUtil's own view, or a plain Toast.makeText. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((TextView) toast.getView()).getText().toString();
    }

    /** Clicks a button (R.id.btn_dialog_positive / negative) of the dialog shown last. */
    static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is showing", dialog != null && dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        TestApp.settle();
    }

    /**
     * FileProvider keeps the roots it read first for the whole JVM, but every test has its own
     * storage folders: let it read them again (a device has one set per process).
     */
    static void freshFileProviderRoots() {
        try {
            Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
