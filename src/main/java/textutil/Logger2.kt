/*
 * Writes android.util.Log lines and calls String.format only when arguments are given. a and debug
 * log at debug level like d; info and warn repeat i and w.
 */
package textutil

import android.util.Log

/** Log lines by tag; extra arguments fill %s-style placeholders in the message. */
object Logger2 {
    /**
     * Without arguments, a message containing % is logged as it is, and a null message logs
     * "null". For example, d(tag, "%s of %s", 3, 5) logs "3 of 5".
     */
    private fun fmt(msg: String?, args: Array<out Any?>) =
        if (args.isEmpty()) msg.toString() else String.format(msg.toString(), *args)

    @JvmStatic fun a(tag: String?, msg: String?, vararg args: Any?) { Log.d(tag, fmt(msg, args)) }
    @JvmStatic fun d(tag: String?, msg: String?, vararg args: Any?) { Log.d(tag, fmt(msg, args)) }
    @JvmStatic fun i(tag: String?, msg: String?, vararg args: Any?) { Log.i(tag, fmt(msg, args)) }
    @JvmStatic fun w(tag: String?, msg: String?, vararg args: Any?) { Log.w(tag, fmt(msg, args)) }
    @JvmStatic fun e(tag: String?, msg: String?, vararg args: Any?) { Log.e(tag, fmt(msg, args)) }
    @JvmStatic fun debug(tag: String?, msg: String?, vararg args: Any?) = d(tag, msg, *args)
    @JvmStatic fun info(tag: String?, msg: String?, vararg args: Any?) = i(tag, msg, *args)
    @JvmStatic fun warn(tag: String?, msg: String?, vararg args: Any?) = w(tag, msg, *args)
}
