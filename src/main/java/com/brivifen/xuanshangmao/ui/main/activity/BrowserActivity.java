/*
 * Hosts a WebView in one of two modes, chosen by the Intent's "type" extra. With a type, the view
 * is prepared by setupTypedWebView and DialogUtils fetches a RichText whose name becomes the title
 * and whose content is loaded. If that fetch fails, the activity closes. Without a type, the "url"
 * extra is loaded directly, and chromeClient mirrors the page's load progress and title. In both
 * modes, downloads go to an external handler, back steps through WebView history first, and the
 * close menu finishes the activity.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.util2.WebHelper;

import java.util.HashMap;

/**
 * 内置网页浏览页
 */
public final class BrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Installed only in the url mode, so progress-bar and title updates happen only there.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);

            ProgressBar progress_bar = (ProgressBar) findView(AppIds.ViewIds.progress_bar);
            progress_bar.setProgress(newProgress);
            // While loading, the bar shows the value, e.g. 40 for 40%. At 100 it is hidden.
            ViewUtilsKt.setVisible(findView(AppIds.ViewIds.progress_bar), newProgress != 100);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            setTitle(title);
        }
    };

    /**
     * Nothing is downloaded in-app. The URL is sent out as an ACTION_VIEW intent for the system to
     * resolve.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
                                    final String mimeType, final long contentLength) {
            if (url == null) {
                return;
            }

            // CATEGORY_BROWSABLE limits the targets to activities that accept links opened from a
            // browser.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    /**
     * Kept so onClick can tell the close icon's clicks from other views.
     */
    private View menuClose;

    private void openUrl(final String url) {
        ((WebView) findView(AppIds.ViewIds.web_view)).loadUrl(url);
    }

    private void loadTypedPage(final int type) {
        DialogUtils.INSTANCE.fetchAndShowDialog(this, type, new PairCallback<Boolean, RichText>() {
            @Override
            public void onValues(final Boolean success, final RichText richText) {
                // Needs both a true flag and a non-null RichText; any other outcome closes the
                // page.
                if (success && richText != null) {
                    setTitle(richText.getName());
                    WebHelper.INSTANCE.loadContent((WebView) findView(AppIds.ViewIds.web_view), richText.getContent());
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        menuClose = addImageMenu(R.drawable.title_close, true);
        menuClose.setOnClickListener(this);

        // Integer.MIN_VALUE marks a missing "type" extra and selects the url mode. Any other
        // value, including 0, selects typed mode.
        final int privacyPolicy = getIntent().getIntExtra("type", Integer.MIN_VALUE);
        String url = getIntent().getStringExtra("url");

        WebView web_view = (WebView) findView(AppIds.ViewIds.web_view);
        // The WebViewClient and download listener are set before the mode branch, so both modes
        // share them.
        web_view.setWebViewClient(new WebHelper.WebClient(this));
        ((WebView) findView(AppIds.ViewIds.web_view)).setDownloadListener(downloadListener);

        if (privacyPolicy != Integer.MIN_VALUE) {
            WebView web_view1 = (WebView) findView(AppIds.ViewIds.web_view);
            WebHelper.INSTANCE.setupTypedWebView(web_view1);
            loadTypedPage(privacyPolicy);
        } else {
            WebView web_view2 = (WebView) findView(AppIds.ViewIds.web_view);
            WebHelper.INSTANCE.setupWebView(web_view2);
            WebView web_view3 = (WebView) findView(AppIds.ViewIds.web_view);
            // The chrome client is attached only here, after setupWebView.
            web_view3.setWebChromeClient(chromeClient);
            openUrl(url);
        }


    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. Only with no earlier page does it leave the
        // activity.
        if (((WebView) findView(AppIds.ViewIds.web_view)).canGoBack()) {
            ((WebView) findView(AppIds.ViewIds.web_view)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the close icon is handled; other views routed here are ignored.
        if (v == this.menuClose) {
            finish();
        }
    }

    /**
     * Built on first use; maps a view id to its view. Entries last as long as the activity.
     */
    private HashMap viewCache = null;

    @SuppressWarnings("unchecked")
    @Override
    public View findView(final int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

}
