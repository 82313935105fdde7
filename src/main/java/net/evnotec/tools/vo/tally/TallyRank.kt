/*
 * Holds a type name, icon name, kind and total amount, reported by getItemType as item type 102.
 */
package net.evnotec.tools.vo.tally

import net.evnotec.tools.vo.tally.base.MultiItemTally

class TallyRank : MultiItemTally {
    var type_name: String = ""

    var type_icon_Name: String = ""

    var kind: Int = 0

    var total_amount: Double = 0.0

    override fun getItemType(): Int {
        return ITEM_TYPE
    }

    companion object {
        const val ITEM_TYPE = 102
    }
}
