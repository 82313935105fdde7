/*
 * Coroutine body that calls the action each time it is invoked.
 */
package net.evnotec.tools.tally

import kotlinx.coroutines.CoroutineScope

class RunOnceCoroutine(
    private val action: () -> Unit
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action()
}
