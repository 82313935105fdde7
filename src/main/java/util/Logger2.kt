package util

import android.util.Log

/** Log lines by tag at info and error level. */
object Logger2 {
    @JvmStatic fun info(tag: String?, msg: String?) { Log.i(tag, msg.toString()) }
    @JvmStatic fun error(tag: String?, msg: String?, e: Throwable? = null) { Log.e(tag, msg.toString(), e) }
}
