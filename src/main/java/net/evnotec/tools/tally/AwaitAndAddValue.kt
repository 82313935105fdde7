/*
 * Suspending block that waits for a shared deferred value and passes it to the fragment adapter's
 * update, together with the shared item list and the fixed position -1.
 */
package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import net.evnotec.tools.vo.tally.base.MultiItemTally

class AwaitAndAddValue(
    private val fragment: TallyStatisticFragment,
    private val items: AtomicReference<ArrayList<MultiItemTally>?>,
    private val deferred: AtomicReference<Deferred<*>?>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The item list is read before the await suspends, so a list swapped in during the wait is not
    // seen. Both references must already be set, or `!!` throws, and the deferred result must be a
    // Double, or the cast throws ClassCastException.
    fragment.adapter.update(items.get()!!, -1, deferred.get()!!.await() as Double)
  }
}
