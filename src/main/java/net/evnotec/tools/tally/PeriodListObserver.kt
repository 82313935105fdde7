package net.evnotec.tools.tally

import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show

/**
 * 通过lambda表达式写的Observer监听实例。
 */
class PeriodListObserver(
    private val `$receiver`: TallyStatisticFragment
) : Function1<List<String>, Unit> {
  override fun invoke(periodList: List<String>) {
    if (periodList.isNotEmpty()) {
      // The cast fails unless the list passed in is an ArrayList.
      `$receiver`.items = periodList as ArrayList<String>
      // Starts with the first period, so a non-empty list always shows a filtered result.
      `$receiver`.bindRange(periodList[0])
      `$receiver`.binding.firstLayout.show()
      `$receiver`.binding.emptyList.hide()
    } else {
      `$receiver`.binding.firstLayout.hide()
      `$receiver`.binding.emptyList.show()
    }
  }
}
