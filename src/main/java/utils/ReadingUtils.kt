/*
 * Small reader helpers: a Pie check, debug and error logging, toasts, sharing a uri, the status
 * bar height and a test for HTML tags.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.util2.AccessibilityHelper
import app.util2.ToastUtils

fun isAtLeastPie(): Boolean = AccessibilityHelper.isAtLeastP()

fun logDebug(tag: String, message: String) = textutil.Logger2.d(tag, message)

/**
 * Unlike logDebug, this goes straight to Log.e, with the optional throwable's stack trace.
 */
fun logError(tag: String, message: String, e: Throwable? = null) {
    Log.e(tag, message, e)
}

/** Offers [uri] to other apps through the system share sheet. */
fun Activity.shareFileUri(uri: Uri) {
    // The read grant lets the receiving app open a content uri that it has no permission of its
    // own for.
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, null))
}

fun statusBarHeight(context: Context): Int {
    // getIdentifier gives 0 when the platform has no status_bar_height resource, and that yields
    // 0.
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

fun Context.toast(resId: Int) = ToastUtils.showToast(this, resId)

fun Context.toastMessage(message: String) = ToastUtils.showToast(this, message)

/** Whether the text holds an img, div, a, audio, video or blockquote tag (shown as HTML then). */
fun containsHtml(text: CharSequence?): Boolean =
    text != null && Regex("<(img|div|a|audio|video|blockquote).*>").containsMatchIn(text)
