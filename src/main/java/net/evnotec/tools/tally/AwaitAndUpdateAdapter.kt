/*
 * Suspending block that waits for a shared deferred value and passes it to the fragment adapter's
 * update, together with the shared item list and the stored position.
 */
package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import net.evnotec.tools.vo.tally.base.MultiItemTally

class AwaitAndUpdateAdapter(
    private val fragment: TallyStatisticFragment,
    private val items: AtomicReference<ArrayList<MultiItemTally>?>,
    private val position: AtomicReference<Int?>,
    private val deferred: AtomicReference<Deferred<*>?>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Arguments are evaluated left to right, so the list and position are taken before the await
    // suspends, and later changes to them are not seen. Each reference must be non-null, and the
    // awaited result must be a Double.
    fragment.adapter.update(items.get()!!, position.get()!!, deferred.get()!!.await() as Double)
  }
}
