/*
 * Runs a regex replacement on a daemon worker thread, against a text wrapper that throws once a
 * deadline passes. A runaway pattern then stops and fails instead of blocking the caller. The
 * deadline is fixed before the thread starts: with timeout 500 it is the current time plus 500 ms,
 * for both the wait and the wrapper.
 */
package utils

import exception.ReDoSException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object RegexUtils {
    /**
     * Replaces every match of regex in text, giving up with a ReDoSException once timeout
     * milliseconds have passed: the matcher runs on a worker thread that is waited on with the timeout,
     * and reads the text through a view that checks the clock.
     */
    fun replaceWithTimeout(text: String, regex: Regex, replacement: String, timeout: Long): String {
        val deadline = System.currentTimeMillis() + timeout
        val task = FutureTask(Callable { regex.replace(TimedText(text, deadline, timeout), replacement) })
        Thread(task).apply { isDaemon = true }.start()
        return try {
            task.get(timeout, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            // cancel(true) interrupts the worker, but matching does not check for interrupts; the
            // clock check in TimedText.get is what ends it.
            task.cancel(true)
            throw ReDoSException("正则替换超时（${timeout}ms）")
        } catch (e: ExecutionException) {
            // Unwraps the worker's exception, so a ReDoSException from TimedText, or an error in
            // the replacement, reaches the caller as it was thrown.
            throw e.cause ?: e
        }
    }

    private class TimedText(private val text: CharSequence, private val deadline: Long, private val timeout: Long) : CharSequence {
        override val length get() = text.length

        override fun get(index: Int): Char {
            if (System.currentTimeMillis() > deadline) throw ReDoSException("正则替换超时（${timeout}ms）")
            return text[index]
        }

        /**
         * Subsequences stay wrapped with the same deadline, so matching on a slice still checks
         * the clock.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            TimedText(text.subSequence(startIndex, endIndex), deadline, timeout)

        /**
         * toString skips the clock check and returns the plain text.
         */
        override fun toString() = text.toString()
    }
}
