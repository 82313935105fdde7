package resources

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs commands on [executor] until [shutdown]; a command queued before the shutdown but not yet
 * started is then skipped.
 */
class CancellableExecutor(private val executor: Executor) : Executor {
    private val shutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        if (shutdown.get()) return
        executor.execute {
            if (shutdown.get()) return@execute
            command.run()
        }
    }

    fun shutdown() {
        shutdown.set(true)
    }
}
