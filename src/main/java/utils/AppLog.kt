/*
 * Wraps android.util.Log at debug, info and error level; e and error both write at error level.
 */
package utils

import android.util.Log

/** The app's debug log. */
object AppLog {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
