/*
 * Carries a year, month and day with income and payout totals, tagged by getItemType as kind 2.
 */
package net.evnotec.tools.vo.tally

import net.evnotec.tools.vo.tally.base.MultiItemTally

class TallyDate(var year: Int, var month: Int, var day: Int, var income: Double, var payout: Double) :
    MultiItemTally {
    override fun getItemType(): Int {
        return ITEM_TYPE_DATE
    }

    companion object {
        const val ITEM_TYPE_DATE = 2
    }
}
