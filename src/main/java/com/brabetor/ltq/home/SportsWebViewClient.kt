package com.brabetor.ltq.home

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands the widget address to the bundled sports.html once it has loaded: the page's loadWidget
 * puts it into its frame.
 */
class SportsWebViewClient(private val url: String) : WebViewClient() {

    override fun onPageFinished(view: WebView, pageUrl: String?) {
        super.onPageFinished(view, pageUrl)
        // Only the asset page has loadWidget; pages opened inside the widget are left alone.
        if (pageUrl != null && pageUrl.startsWith("file:///android_asset/")) {
            view.evaluateJavascript("loadWidget('${url.replace("'", "\\'")}')", null)
        }
    }
}
