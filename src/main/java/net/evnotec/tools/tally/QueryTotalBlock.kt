/*
 * Suspending block that returns the view model's tally list for the fragment's kind between the
 * start and end of a fixed date range.
 */
package net.evnotec.tools.tally

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.vo.tally.base.MultiItemTally
import tallyperiod.CustomDateRange

class QueryTotalBlock(
    private val fragment: TallyStatisticFragment,
    private val range: CustomDateRange
) : suspend (CoroutineScope) -> List<MultiItemTally> {
  /**
   * The range is captured when the block is built, while fragment.kind is read only when the block
   * runs.
   */
  override suspend fun invoke(scope: CoroutineScope): List<MultiItemTally> =
      fragment.viewModel.queryTallyList(fragment.kind, range.start, range.end)
}
