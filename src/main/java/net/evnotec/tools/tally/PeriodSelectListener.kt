/*
 * Closes the picker dialog, records the chosen index on the fragment and binds the period string
 * at that index.
 */
package net.evnotec.tools.tally

import datepicker.CustomDialog

/**
 * 弹出筛选框监听。
 */
class PeriodSelectListener(
    private val dialog: CustomDialog,
    private val fragment: TallyStatisticFragment
) : Function1<Int, Unit> {
  override fun invoke(position: Int) {
    dialog.dismiss()
    fragment.selectedPosition = position
    // The position must lie within fragment.items, or indexing throws.
    fragment.bindRange(fragment.items[position])
  }
}
