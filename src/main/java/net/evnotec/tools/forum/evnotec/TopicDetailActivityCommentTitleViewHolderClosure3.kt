/*
 * Passes each checked-state change of a compound button on to switchShowFloor, as the new state
 * only.
 */
package net.evnotec.tools.forum.evnotec

import android.widget.CompoundButton

class TopicDetailActivityCommentTitleViewHolderClosure3(private val switchShowFloor: (checked: Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        switchShowFloor(isChecked)
    }
}
