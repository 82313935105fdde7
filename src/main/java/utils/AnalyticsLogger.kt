/*
 * Logs the throwable's toString, its class and message, at error level, without the stack trace.
 */
package utils

/** Records an error a background job ran into (to the app log). */
object AnalyticsLogger {
    fun logError(e: Throwable) {
        AppLog.e("AnalyticsLogger", e.toString())
    }
}
