/*
 * Coroutine body that passes whatever the shared AtomicReference holds when it runs, possibly
 * null, to a callback.
 */
package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class ForwardResultCoroutine<T>(
    private val action: (T?) -> Unit,
    private val result: AtomicReference<T?>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = action(result.get())
}
