/*
 * Suspending block that asks the view model for the sum of tally amounts of the fragment's kind
 * between the range's start and end, and returns it as a Double.
 */
package net.evnotec.tools.tally

import kotlinx.coroutines.CoroutineScope
import tallyperiod.CustomDateRange

class QueryAverageBlock(
    private val fragment: TallyStatisticFragment,
    private val range: CustomDateRange
) : suspend (CoroutineScope) -> Double {
  /**
   * The kind is read when the block runs, not when it is built.
   */
  override suspend fun invoke(scope: CoroutineScope): Double =
      fragment.viewModel.sumTallyAmount(fragment.kind, range.start, range.end)
}
