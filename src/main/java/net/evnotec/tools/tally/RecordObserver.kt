/*
 * Reacts to a possibly null date range. A range is bound as the fragment's summary and the main
 * layout is shown, while null switches to the empty-list view.
 */
package net.evnotec.tools.tally

import tallyperiod.CustomDateRange
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show

/**
 * 通过lambda表达式写的Observer监听实例。
 */
class RecordObserver(
    private val fragment: TallyStatisticFragment
) : Function1<CustomDateRange?, Unit> {
  override fun invoke(range: CustomDateRange?) {
    if (range != null) {
      // The summary is bound before the layout is shown.
      fragment.bindSummary(range)
      fragment.binding.firstLayout.show()
      fragment.binding.emptyList.hide()
    } else {
      fragment.binding.firstLayout.hide()
      fragment.binding.emptyList.show()
    }
  }
}
