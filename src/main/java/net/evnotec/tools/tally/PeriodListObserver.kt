/*
 * Reacts to a new list of period strings. A non-empty list is stored on the fragment, its first
 * entry is bound and the main layout is shown; an empty list shows the empty-list view instead.
 */
package net.evnotec.tools.tally

import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show

/**
 * 通过lambda表达式写的Observer监听实例。
 */
class PeriodListObserver(
    private val fragment: TallyStatisticFragment
) : Function1<List<String>, Unit> {
  override fun invoke(periodList: List<String>) {
    if (periodList.isNotEmpty()) {
      // The emitted list must really be an ArrayList, or this cast throws ClassCastException.
      fragment.items = periodList as ArrayList<String>
      fragment.bindRange(periodList[0])
      fragment.binding.firstLayout.show()
      fragment.binding.emptyList.hide()
    } else {
      fragment.binding.firstLayout.hide()
      fragment.binding.emptyList.show()
    }
  }
}
