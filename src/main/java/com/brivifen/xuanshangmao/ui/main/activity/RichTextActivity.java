/*
 * Shows a piece of rich text, fetched by type, in a WebView. onCreate reads the type from the
 * intent (default 4), sets up the web view and its client, shows the start button only for type
 * 10, then calls loadRichText. On success the fetched item's name becomes the title and its
 * content is loaded into the web view. On failure or a null item the activity finishes. Back steps
 * through web history before leaving the screen.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.util2.WebHelper;

import java.util.HashMap;

public final class RichTextActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache26;
    /**
     * Text type passed to DialogUtils; onCreate overwrites it from the intent before loading.
     */
    private int textType = 4;

    private final void loadRichText() {
        DialogUtils.INSTANCE.fetchAndShowDialog(this, this.textType, new PairCallback<Boolean, RichText>() {
            @Override
            public final void onValues(Boolean bool, RichText richText) {
                Intrinsics.checkExpressionValueIsNotNull((Object) bool, "success");
                // Both the success flag and a non-null item are needed; without them there is
                // nothing to show and the screen closes.
                if (bool.booleanValue() && richText != null) {
                    RichTextActivity.this.setTitle(richText.getName());
                    WebHelper.INSTANCE.loadContent((WebView) RichTextActivity.this.findView(AppIds.ViewIds.web_view), richText.getContent());
                    return;
                }
                RichTextActivity.this.finish();
            }
        });
    }

    @Override
    public View findView(int i) {
        // The map is created lazily. A null lookup is stored but reads back as a miss, so it is
        // retried.
        if (this.viewCache26 == null) {
            this.viewCache26 = new HashMap();
        }
        View view = (View) this.viewCache26.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache26.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the web view. Only when there is no history
        // does the activity handle it normally.
        if (((WebView) findView(AppIds.ViewIds.web_view)).canGoBack()) {
            ((WebView) findView(AppIds.ViewIds.web_view)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The start button only closes the screen.
        if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.btn_start))) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rich_text);
        // The type must be read before the visibility check and loadRichText, because both use it.
        this.textType = getIntent().getIntExtra("type", 4);
        WebHelper webHelper = WebHelper.INSTANCE;
        WebView webView = (WebView) findView(AppIds.ViewIds.web_view);
        Intrinsics.checkExpressionValueIsNotNull((Object) webView, "web_view");
        webHelper.setupWebView(webView);
        WebView webView2 = (WebView) findView(AppIds.ViewIds.web_view);
        Intrinsics.checkExpressionValueIsNotNull((Object) webView2, "web_view");
        webView2.setWebViewClient(new WebHelper.WebClient(this));
        // The start button is visible only for type 10 and hidden for every other type.
        ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.btn_start), this.textType == 10);
        loadRichText();
    }
}
