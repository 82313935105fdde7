/*
 * Shares one cached thread pool for background jobs: execute and runInBackground only queue a
 * task, and runWithCallback also carries the outcome back to the main looper.
 */
package net.evnotec.tools

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs short jobs (database reads and writes) off the main thread; callers post their results back
 * themselves.
 */
object AsyncTasks {
    /**
     * A cached pool starts a thread when none is idle, so jobs are not queued behind each other.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: () -> Unit) {
        executor.execute(task)
    }

    @JvmStatic
    fun runInBackground(task: () -> Unit) {
        executor.execute(task)
    }

    /** Runs [task] off the main thread and hands its result, or its failure, to [callback] on the main thread. */
    @JvmStatic
    fun <T> runWithCallback(task: () -> T, callback: ResultCallback<T>) {
        val main = Handler(Looper.getMainLooper())
        executor.execute {
            try {
                val result = task()
                main.post { callback.onSuccess(result) }
            } catch (e: Exception) {
                main.post { callback.onError(e.message) }
            }
        }
    }

    interface ResultCallback<T> {
        fun onError(e: String?)
        fun onSuccess(result: T?)
    }
}
