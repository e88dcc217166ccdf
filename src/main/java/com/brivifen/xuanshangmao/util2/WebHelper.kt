package com.brivifen.xuanshangmao.util2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view setup for the browser and rich-text screens, and for RichTextView.
 */
object WebHelper {

    /**
     * Settings for web pages: JavaScript and DOM storage on, pages fitted to the view's width.
     */
    fun setupWebView(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    /**
     * For the pages of a rich-text type (rules, agreements), which show server HTML.
     */
    fun setupTypedWebView(webView: WebView) {
        setupWebView(webView)
    }

    /**
     * The content of a rich text is HTML.
     */
    fun loadContent(webView: WebView, content: String?) {
        loadHtml(webView, content)
    }

    fun loadHtml(webView: WebView, html: String?) {
        webView.loadDataWithBaseURL(null, html ?: "", "text/html", "UTF-8", null)
    }

    /**
     * Keeps http and https links in the web view. Other schemes (tel:, app links) are handed to
     * the system; a link no app can open is ignored.
     */
    class WebClient(private val activity: Activity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false
            }
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }
    }
}
