/*
 * Sends info lines through textutil.Logger2.i, and sends error lines straight to Log.e with the
 * optional throwable's stack trace.
 */
package util

import android.util.Log

/** Log lines by tag at info and error level. */
object Logger2 {
    @JvmStatic fun info(tag: String?, msg: String?) = textutil.Logger2.i(tag, msg)
    @JvmStatic fun error(tag: String?, msg: String?, e: Throwable? = null) { Log.e(tag, msg.toString(), e) }
}
