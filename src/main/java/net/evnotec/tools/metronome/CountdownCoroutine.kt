package net.evnotec.tools.metronome

import kotlinx.coroutines.CoroutineScope
import model.ConnectionPool

/**
 * Coroutine body that highlights the tick for the pool's current value; the value is one-based, so
 * 1 highlights tick 0.
 */
class CountdownCoroutine(
    private val activity: MetronomeActivity,
    private val connection: ConnectionPool
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Convert the one-based value to a zero-based tick index
        activity.highlightTick(connection.value - 1)
    }
}
