/*
 * Shows a sports schedule in a WebView with JavaScript enabled, loading a bundled HTML page. A
 * widget URL, tinted with the user's theme color, is passed to SportsWebViewClient. A back press
 * moves back through the WebView's history first and goes to the base fragment only when there is
 * nothing left to go back to.
 */
package com.brabetor.ltq.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.puretv.R
import com.brabetor.ltq.ui.help.BaseFragment
import com.brabetor.ltq.settings2.AppPreferences

class SportsScheduleFragment : BaseFragment() {

    /**
     * Lowercasing lets "Purple" and "PURPLE" both match; any unknown name falls back to the same
     * value as blue, so "teal" gives "0000ff". The values have no leading '#' because they are
     * placed directly in a URL query.
     */
    private fun toHexColor(color: String) = when(color.lowercase()) {
        "purple" -> "7403BD"
        "black" -> "000000"
        "blue" -> "0000ff"
        "green" -> "00ff00"
        "red" -> "ff0000"
        "orange" -> "CF4800"
        "gray" -> "555555"
        else -> "0000ff"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_sports_schedule, container, false)

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press, so the fragment is left only from the first page
        // of the history.
        return if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webView).goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        val pref = AppPreferences(context)
        val color = toHexColor(pref.getDefaultTheme())
        // The theme color fills the first two custom_colors slots, and the third is fixed at
        // ffffff; with the theme "red" the query ends "ff0000,ff0000,ffffff".
        val url = "https://www.tvsportguide.com/widget/YOUR_WIDGET_ID?heading=Events&border_color=custom&autoscroll=0&custom_colors=${color},${color},ffffff"

        requireView().findViewById<WebView>(R.id.webView).apply {
            webViewClient = SportsWebViewClient(url)
            webChromeClient = WebChromeClient()
        }
        // The WebView loads the local asset page, not the widget URL; the URL only reaches the
        // client that was set above.
        requireView().findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/sports.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
