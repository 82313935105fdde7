/*
 * Shows an alert with one text field that names a new shelf group when it has no arguments, or
 * renames or deletes the group held in its arguments. Every change goes to the GroupViewModel
 * shared with the host activity.
 */
package net.evnotec.tools.read.ui.group

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import net.evnotec.tools.read.data.entities.BookGroup
import resources.R

/**
 * Names a new shelf group, or renames or deletes the group it is given, which goes through
 * arguments so it survives the fragment being recreated.
 */
class GroupEditDialog() : DialogFragment() {
    /**
     * Only this constructor sets arguments; on recreation the system uses the empty constructor
     * and restores this bundle, and onCreateDialog rebuilds the group from it.
     */
    constructor(group: BookGroup) : this() {
        arguments = Bundle().apply {
            putLong("groupId", group.groupId)
            putString("groupName", group.groupName)
            putInt("order", group.order)
        }
    }

    private val viewModel by activityViewModels<GroupViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // No arguments means a new group: group is null, and the title, the save branch and the
        // delete button all follow from that.
        val group = arguments?.let { BookGroup(it.getLong("groupId"), it.getString("groupName").orEmpty(), it.getInt("order")) }
        val edit = EditText(requireContext())
        edit.hint = getString(R.string.group_name)
        edit.setText(group?.groupName.orEmpty())
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(if (group == null) R.string.action_new_group else R.string.edit_group)
            .setView(edit)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = edit.text.toString().trim()
                // A name that is empty after trimming, such as three spaces, changes nothing,
                // though the dialog still closes.
                if (name.isNotEmpty()) {
                    // copy keeps groupId and order, so only the existing group's name changes.
                    if (group == null) viewModel.addGroup(name)
                    else viewModel.updateGroups(group.copy(groupName = name))
                }
            }
        group?.let { g -> builder.setNeutralButton(R.string.delete_group) { _, _ -> viewModel.delGroup(g) } }
        return builder.create()
    }
}
