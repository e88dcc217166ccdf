/*
 * A WebView, configured by WebHelper, that shows HTML passed to setHtml. Its client returns true
 * for every URL request, so links are not loaded inside the view.
 */
package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivifen.xuanshangmao.util2.WebHelper;

public final class RichTextView extends WebView {

    public RichTextView(Context context) {
        this (context, null);
    }

    public RichTextView(
            Context context,
            AttributeSet attrs
    ) {
        this (context, attrs, 0);
    }

    // Default arguments selected by the mask bits: 2 attrs (null), 4 defStyleAttr (0).
    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, Object marker) {
        // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; e.g. mask
        // 6 gives (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public RichTextView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        WebHelper.INSTANCE.setupWebView(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view,
                    String url
            ) {
                return true;
            }
        });
    }

    public void setHtml(String html) {
        // Loading is left entirely to WebHelper.
        WebHelper.INSTANCE.loadHtml(this, html);
    }

}
