package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class QueryRangeTotalBlock(
    private val `$receiver`: TallyStatisticFragment,
    private val `$start`: AtomicReference<Int?>,
    private val `$end`: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Any? {
  /**
   * The start and end are read only when the block runs, so they must both be set by then.
   */
  override suspend fun invoke(scope: CoroutineScope): Any? =
      `$receiver`.viewModel.queryRangeTotal(`$receiver`.kind, `$start`.get()!!, `$end`.get()!!)
}
