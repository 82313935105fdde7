/*
 * Pairs an integer date with an amount, and reports item type 101 through getItemType.
 */
package net.evnotec.tools.vo.tally

import net.evnotec.tools.vo.tally.base.MultiItemTally

class TallyDateAmount : MultiItemTally {
    var date: Int = 0

    var date_amount: Double = 0.0

    override fun getItemType(): Int {
        return ITEM_TYPE
    }

    companion object {
        const val ITEM_TYPE = 101
    }
}
