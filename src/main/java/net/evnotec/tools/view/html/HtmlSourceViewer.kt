/*
 * Builds a small HTML page holding an audio or video element for a media URL and shows it in a
 * WebView inside an AppleThemeDialog. Each public function HTML-encodes its url and title, fills
 * one of the format templates, and hands the markup to showSourcePlayDialog. That function loads
 * the markup into a new WebView, puts the WebView in the dialog, and destroys it once the dialog
 * is dismissed.
 */
package net.evnotec.tools.view.html

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import net.evnotec.tools.R
import net.evnotec.tools.view.AppleThemeDialog

object HtmlSourceViewer {

    /**
     * The "%%" becomes a literal percent sign after String.format; the first %s fills poster and
     * the second fills src.
     */
    private const val TEMPLATE_VIDEO_HTML: String = "" +
            "<video " +
            "controls=\"controls\" " +
            "autoplay=\"autoplay\" " +
            "poster=\"%s\" " +
            "src=\"%s\" " +
            "style=\"max-width: 100%%; height: auto;\"" +
            ">&nbsp;</video>"

    private const val TEMPLATE_MEDIA_HTML: String = "" +
            "<audio " +
            "controls=\"controls\" " +
            "autoplay=\"autoplay\" " +
            "controlslist=\"nodownload\" " +
            "src=\"%s\" " +
            "title=\"%s\"" +
            ">&nbsp;</audio>"

    fun showAudioPlayDialog(context: Context, url: String, title: String, controlsList: String) {
        // The arguments go in the template's order, src first and then title.
        val html = String.format(TEMPLATE_MEDIA_HTML, TextUtils.htmlEncode(url), TextUtils.htmlEncode(title))
        showSourcePlayDialog(context, title, html)
    }

    fun showVideoPlayDialog(context: Context, url: String, title: String) {
        val html = String.format(TEMPLATE_VIDEO_HTML, TextUtils.htmlEncode(title), TextUtils.htmlEncode(url))
        showSourcePlayDialog(context, title, html)
    }

    private fun showSourcePlayDialog(context: Context, title: String, html: String) {
        val webView = WebView(context).apply {
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
            }
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            // Turning off the gesture requirement lets the autoplay attribute start playback
            // without the user tapping first.
            settings.mediaPlaybackRequiresUserGesture = false
        }
        // With a null base URL the markup is loaded as inline data, so the media URL must be
        // absolute to resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        val dialog =
            AppleThemeDialog(context).setDialogTitle(title)
                .setCustomView(webView, ViewGroup.LayoutParams(-1, -2))
                .setPositiveButton(R.string.close, null)
        dialog.show()
        dialog.setOnDismissListener {
            // Destroying the WebView on dismiss stops playback and frees the WebView, which is not
            // reused.
            webView.destroy()
        }
    }
}
