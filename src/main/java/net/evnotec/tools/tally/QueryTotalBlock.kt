package net.evnotec.tools.tally

import kotlinx.coroutines.CoroutineScope
import model.CustomDateRange

class QueryTotalBlock(
    private val `$receiver`: TallyStatisticFragment,
    private val `$range`: CustomDateRange
) : suspend (CoroutineScope) -> Any? {
  /**
   * Returns the total for the fragment's kind between the range's start and end.
   */
  override suspend fun invoke(scope: CoroutineScope): Any? =
      `$receiver`.viewModel.queryTotal(`$receiver`.kind, `$range`.start, `$range`.end)
}
