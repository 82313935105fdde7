/*
 * Exposes showSource to WebView JavaScript and forwards the page source to callback unless the
 * document is empty.
 */
package net.evnotec.tools.baike

import android.util.Log
import android.webkit.JavascriptInterface

class InJavaScriptLocalObj (val callback: (html: String?) -> Unit) {
    @JavascriptInterface
    fun showSource(html: String?) {//HTML 即源码
        Log.d("html=showSource---", html)
        if (html != "<head></head><body></body>") {
            callback(html)
        }
    }
}
