package net.evnotec.tools.tally

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class QueryRangeAverageBlock(
    private val fragment: TallyStatisticFragment,
    private val year: AtomicReference<Int?>,
    private val month: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Double {
  /**
   * The year and month are read only when the block runs, so they must both be set by then.
   */
  override suspend fun invoke(scope: CoroutineScope): Double =
      fragment.viewModel.sumTallyByYearMonth(fragment.kind, year.get()!!, month.get()!!)
}
