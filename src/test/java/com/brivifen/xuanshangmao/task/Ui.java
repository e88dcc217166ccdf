package com.brivifen.xuanshangmao.task;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.Task;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.adapter.MultiTypeAdapter;

/** Reading and clicking what the task screens show. */
final class Ui {
    private Ui() {
    }

    /** The text of the last toast (ToastUtil shows its text in a custom TextView), or null. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The tasks a list holds, in order. */
    static List<Task> tasks(RecyclerView list) {
        List<Task> out = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Task) out.add((Task) item);
        }
        return out;
    }

    static List<String> names(List<Task> tasks) {
        List<String> out = new ArrayList<>();
        for (Task t : tasks) out.add(t.getName());
        return out;
    }

    /** Clicks the shown view with this text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no '" + text + "' in " + TestApp.texts(dialog.getWindow().getDecorView()), view != null);
        view.performClick();
    }

    /** The shown view under root whose text is exactly this, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
