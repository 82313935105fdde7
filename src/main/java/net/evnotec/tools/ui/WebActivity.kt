/*
 * Shows a web page from the launching intent's data URI in a WebView with JavaScript on, file
 * access off and no caching. Links whose scheme does not start with "http" are handed to another
 * app through DialogHelper, and the activity then finishes. The back key walks the WebView's
 * history before leaving the activity. WebLauncher builds the intent, putting the title in an
 * extra and the URL in the data URI.
 */
package net.evnotec.tools.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.DialogHelper
import resources.LayoutResourceIds
import resources.ResourceIds

class WebActivity : DisplayHomeAsUpActivity() {

    private lateinit var webView: WebView

    //navigation event
    private val urlClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // "http" as a prefix covers both http and https; a missing request, URL or scheme also
            // counts as non-http and the load is blocked.
            return if (request?.url?.scheme?.startsWith("http") != true) {
                openInExternalApp(request?.url)
                true
            } else false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResourceIds.activity_web)
        val view = findViewById<WebView>(ResourceIds.web_view)
        setTitle(intent.getStringExtra(Intent.EXTRA_TITLE))
        val url = intent.data?.toString()
        // A missing or empty URL finishes the activity without setting up the view.
        if (!url.isNullOrEmpty()) {
            view.settings.javaScriptEnabled = true
            view.settings.javaScriptCanOpenWindowsAutomatically = true
            view.settings.allowFileAccessFromFileURLs = false
            view.settings.allowUniversalAccessFromFileURLs = false
            view.settings.allowFileAccess = false
            // 不使用缓存
            view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            view.webViewClient = urlClient
            view.webChromeClient = WebChromeClient()
            view.loadUrl(url)
            // webView is assigned only in this branch, after the view is fully configured.
            webView = view
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key while there is page history; otherwise default handling closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 可以返回上一面历史
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Use intent to open a link in another APP.
     */
    private fun openInExternalApp(uri: Uri?) {
        // Null URIs are ignored; otherwise the activity closes after handing the link off.
        uri?.let {
            DialogHelper.openUri(this, Intent.ACTION_VIEW, it)
            finish()
        }
    }

    /**
     * A launcher to start web activity.
     */
    companion object WebLauncher {
        fun createIntent(
            context: Context,
            url: String,
            title: String
        ): Intent =
            Intent(context, WebActivity::class.java).apply {
                putExtra(Intent.EXTRA_TITLE, title)
                // The URL travels as intent data, which onCreate reads back with intent.data.
                data = Uri.parse(url)
            }
    }
}
