/*
 * Handles a choice in the group dialog by mapping the clicked index to a group id, selecting it
 * and closing the dialog.
 */
package net.evnotec.tools.note.ui

import android.app.Dialog

/**
 * 群组选择监听器
 */
class GroupSelectListener(
    private val groups: List<Int>,
    private val activity: NoteEditActivity
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, which: Int) {
        // which must be a valid index into groups, or this throws.
        val groupId = groups[which]
        activity.viewModel.selectGroup(groupId)
        // 记住最后选择的分组
        activity.sharedPrefs.edit().apply {
            // Stored so the last chosen group can be restored later.
            putInt("last_selected_group_id", groupId)
            apply()
        }
        dialog.dismiss()
    }
}
