/*
 * Forwards logging to Logger2 at info level, and toasts, clipboard copy and uri sharing to
 * ToastUtils. It also reports whether AccessibilityManager says accessibility is enabled.
 */
package textutil

import android.content.Context
import android.net.Uri
import android.view.accessibility.AccessibilityManager
import app.util2.ToastUtils

/** The app's log, by tag. */
object Logger {
    @JvmStatic
    fun log(tag: String?, msg: String?) = Logger2.i(tag, msg)
}

/** True while a screen reader or other accessibility service is on. */
fun Context.isAccessibilityEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled

/**
 * showToast takes a string resource id, while showTextToast takes the text itself.
 */
fun Context.showToast(resId: Int) = ToastUtils.showToast(this, resId)

fun Context.showTextToast(text: CharSequence) = ToastUtils.showTextToast(this, text)

fun Context.copyToClipboard(text: CharSequence, showToast: Boolean) = ToastUtils.copyToClipboard(this, text, showToast)

fun Context.shareImage(uri: Uri) = ToastUtils.shareUri(this, uri)
