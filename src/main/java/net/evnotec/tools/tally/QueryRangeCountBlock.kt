package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.vo.tally.base.MultiItemTally

class QueryRangeCountBlock(
    private val fragment: TallyStatisticFragment,
    private val year: AtomicReference<Int?>,
    private val month: AtomicReference<Int?>
) : suspend (CoroutineScope) -> List<MultiItemTally> {
  /**
   * The year and month are read only when the block runs, so they must both be set by then.
   */
  override suspend fun invoke(scope: CoroutineScope): List<MultiItemTally> =
      fragment.viewModel.queryTallyInfosByYearMonth(fragment.kind, year.get()!!, month.get()!!)
}
