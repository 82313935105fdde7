/*
 * Wraps a title string, reported by getItemType as item type -1.
 */
package net.evnotec.tools.vo.tally

import net.evnotec.tools.vo.tally.base.MultiItemTally

class TallyTitle(var title: String) : MultiItemTally {

    override fun getItemType(): Int {
        return ITEM_TYPE
    }

    companion object {
        const val ITEM_TYPE = -1
    }
}
