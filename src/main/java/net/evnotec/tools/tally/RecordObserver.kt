package net.evnotec.tools.tally

import tallyperiod.CustomDateRange
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show

/**
 * 通过lambda表达式写的Observer监听实例。
 */
class RecordObserver(
    private val `$receiver`: TallyStatisticFragment
) : Function1<CustomDateRange?, Unit> {
  override fun invoke(it: CustomDateRange?) {
    // A null range means there are no records, so the empty view is shown in its place.
    if (it != null) {
      `$receiver`.bindSummary(it)
      `$receiver`.binding.firstLayout.show()
      `$receiver`.binding.emptyList.hide()
    } else {
      `$receiver`.binding.firstLayout.hide()
      `$receiver`.binding.emptyList.show()
    }
  }
}
