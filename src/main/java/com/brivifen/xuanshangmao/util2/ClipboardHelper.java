/*
 * Copies text to the system clipboard through the legacy android.text.ClipboardManager; copy and
 * copyToClipboard behave the same.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;
import android.text.ClipboardManager;

public final class ClipboardHelper {
    public static final ClipboardHelper instance = new ClipboardHelper();
    public static final ClipboardHelper INSTANCE = instance;

    public static ClipboardHelper getInstance() { return instance; }

    private ClipboardHelper() {
    }

    public final void copy(Context context, CharSequence text) { copyToClipboard(context, text); }

    public final void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService("clipboard");
        // Does nothing when the clipboard service is unavailable or the text is null.
        if(clipboard != null && text != null) {
            clipboard.setText(text);
        }

    }
}
