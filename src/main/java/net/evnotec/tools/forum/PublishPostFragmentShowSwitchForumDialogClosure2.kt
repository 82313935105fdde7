/*
 * Handles a board being picked from the switch-forum list by storing its fid on the fragment's
 * model, then either opening a second dialog of the board's sub types or going straight to
 * updatePublishForum. When a sub type is picked, its id becomes subId before the same update runs.
 */
package net.evnotec.tools.forum

import net.evnotec.tools.R
import net.evnotec.tools.vo.zd.ForumBoard

class PublishPostFragmentShowSwitchForumDialogClosure2(private val fragment: PublishPostFragment, val items: List<ForumBoard>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val item = items[index]
        fragment.model.currentFid = item.fid.toString()
        // If types is null or typeid1 is empty, no sub type dialog is shown.
        if (item.types?.typeid1?.isNotEmpty() == true) {
            val sortList = item.types?.typeid1!!
            // The first sub type is not offered in the dialog, so positions are shifted by one
            fragment.showListDialog(fragment.getString(R.string.switch_sub_forum), Array(sortList.size - 1) { (sortList[it + 1].name ?: "") }) {
                // For example, with three sub types the dialog lists two, and picking position 0
                // stores sortList[1].id.
                fragment.model.subId = sortList[it + 1].id
                fragment.model.updatePublishForum()
            }
        } else fragment.model.updatePublishForum()
    }
}
