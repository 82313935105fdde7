/*
 * Coroutine body that passes a count, and whether it is above zero, to a callback.
 */
package net.evnotec.tools.tally

import kotlinx.coroutines.CoroutineScope

class BoolIntCoroutine(
    private val action: (Boolean, Int) -> Unit,
    private val count: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action(count > 0, count)
    }
}
