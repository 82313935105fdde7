package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Puts the awaited value at the stored position in the adapter. All three references must be set
 * before this runs, or the !! throws.
 */
class AwaitAndUpdateAdapter(
    private val `$receiver`: TallyStatisticFragment,
    private val `$items`: AtomicReference<List<Double>?>,
    private val `$position`: AtomicReference<Int?>,
    private val `$deferred`: AtomicReference<Deferred<Double>?>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    `$receiver`.adapter.update(`$items`.get()!!, `$position`.get()!!, `$deferred`.get()!!.await())
  }
}
