package net.evnotec.tools

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs short jobs (database reads and writes) off the main thread; callers post their results back
 * themselves.
 */
object AsyncTasks {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: () -> Unit) {
        executor.execute(task)
    }

    @JvmStatic
    fun runInBackground(task: () -> Unit) {
        executor.execute(task)
    }
}
