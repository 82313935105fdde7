/*
 * Static, Java-friendly names over textutil.Logger2; log and logFormat both log at info level,
 * like i.
 */
package app.util2

import textutil.Logger2 as Log2

/** Log lines by tag, through textutil.Logger2 (extra arguments fill %s-style placeholders). */
object Logger2 {
    /**
     * The spread operator passes the varargs on as separate arguments, not as one array.
     */
    @JvmStatic fun log(tag: String?, msg: String?, vararg args: Any?) = Log2.i(tag, msg, *args)
    @JvmStatic fun d(tag: String?, msg: String?, vararg args: Any?) = Log2.d(tag, msg, *args)
    @JvmStatic fun i(tag: String?, msg: String?, vararg args: Any?) = Log2.i(tag, msg, *args)
    @JvmStatic fun w(tag: String?, msg: String?, vararg args: Any?) = Log2.w(tag, msg, *args)
    @JvmStatic fun e(tag: String?, msg: String?, vararg args: Any?) = Log2.e(tag, msg, *args)
    @JvmStatic fun logFormat(tag: String?, msg: String?, vararg args: Any?) = Log2.i(tag, msg, *args)
}
