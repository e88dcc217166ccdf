/*
 * View helpers: null-tolerant visibility checks and toggling, plus bindEnabledToInput, which
 * recomputes a view's enabled state from an EditText after every edit.
 */
package com.brivifen.xuanshangmao.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class ViewUtilsKt {
    public static final boolean isVisible(View view) {
        return view != null && view.getVisibility() == 0;
    }

    public static final void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }

        // true sets View.VISIBLE (0) and false sets View.GONE (8), so a hidden view takes no
        // layout space.
        view.setVisibility(visible ? 0 : 8);
    }

    /**
     * @param editText      文字变化回调为afterTextChanged
     * @param enabledGetter 非空时优先使用
     */
    public static final void bindEnabledToInput(final View view, final EditText editText, final Provider<Boolean> enabledGetter) {
        if (view == null) {
            return;
        } else {
            view.setEnabled(false);
            TextWatcher textWatcher = (TextWatcher) (new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    View target = view;
                    // A non-null answer from enabledGetter decides. When there is no getter or it
                    // returns null, the view is enabled only while the EditText has text.
                    Boolean provided = enabledGetter != null ? (Boolean) enabledGetter.get() : null;
                    boolean enabled;
                    if (provided != null) {
                        enabled = provided;
                    } else {
                        enabled = editText.length() > 0;
                    }

                    target.setEnabled(enabled);
                }
            });
            // Running the watcher once before registering it syncs the state with any text already
            // present, overriding the false set above.
            textWatcher.afterTextChanged((Editable) editText.getText());
            editText.addTextChangedListener(textWatcher);
        }
    }

    public static void bindEnabledToInput$default(View view, EditText editText, Provider enabledGetter, int mask, Object marker) {
        // Bit 2 of mask drops enabledGetter, so only the text length decides; marker is unused.
        bindEnabledToInput(view, editText, (mask & 2) != 0 ? (Provider) null : enabledGetter);
    }
}
