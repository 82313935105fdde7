/*
 * Shows note groups as cards in a RecyclerView and sends every action on a card back to the owner
 * through the constructor lambdas: open, move up or down, delete, and a report of the option
 * picked in the long-press sheet. Group id 0 counts as the default group and gets only a plain
 * click, with no long-press sheet and no custom accessibility actions. Move entries are offered
 * only when getGroupPosition shows the group is not already at that end of the list. ListAdapter
 * diffs each submitted list by groupId for identity and by equality for content.
 */
package net.evnotec.tools.note.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemNoteGroupBinding
import net.evnotec.tools.note.api.dto.NoteGroupDto
import app.ui.DialogHelper

/**
 * getGroupPosition must return (index, total) for the group's current place. It is called each
 * time the sheet opens or accessibility info is built, not at bind time. That way, a card that
 * moved without being rebound still offers the right move actions.
 */
class NoteGroupAdapter(
    private val onItemClick: (NoteGroupDto) -> Unit,
    private val onMoveGroup: (NoteGroupDto, Boolean) -> Unit,
    private val onDeleteGroup: (NoteGroupDto) -> Unit,
    private val onItemLongClick: (NoteGroupDto, String) -> Unit,
    private val getGroupPosition: (NoteGroupDto) -> Pair<Int, Int>
) : ListAdapter<NoteGroupDto, NoteGroupAdapter.GroupViewHolder>(DiffCallback()) {

    /**
     * Declared inner so bind and the sheet can call the adapter's lambdas directly.
     */
    inner class GroupViewHolder(val binding: ItemNoteGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(group: NoteGroupDto) {
            val context = binding.root.context
            binding.apply {
                titleText.text = group.groupName
                // 组列表中隐藏笔记数量
                countText.visibility = View.GONE
                // 设置卡片描述
                val isDefaultGroup = group.groupId == 0
                card.contentDescription =
                    "" + ": ${group.groupName}"

                // 为非默认分组添加无障碍操作
                if (!isDefaultGroup) {
                    ViewCompat.setAccessibilityDelegate(
                        card,
                        object : AccessibilityDelegateCompat() {
                            override fun performAccessibilityAction(
                                host: View,
                                action: Int,
                                args: Bundle?
                            ): Boolean {
                                // Each custom action returns true to mark it handled. Any other
                                // action, such as focus or scroll, goes to the standard handling.
                                return when (action) {
                                    net.evnotec.tools.R.id.actionDelete -> {
                                        onDeleteGroup(group)
                                        true
                                    }

                                    net.evnotec.tools.R.id.actionMoveUp -> {
                                        onMoveGroup(group, true)
                                        true
                                    }

                                    net.evnotec.tools.R.id.actionMoveDown -> {
                                        onMoveGroup(group, false)
                                        true
                                    }

                                    // An accessibility click calls onItemClick directly, with the
                                    // same result as the tap listener below.
                                    AccessibilityNodeInfoCompat.ACTION_CLICK -> {
                                        onItemClick(group)
                                        true
                                    }

                                    else -> super.performAccessibilityAction(host, action, args)
                                }
                            }

                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfoCompat
                            ) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                // Example: index 0 of total 3 yields delete and move down; a
                                // single group (0, 1) yields only delete.
                                val (index, total) = getGroupPosition(group)
                                info.addAction(
                                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                        net.evnotec.tools.R.id.actionDelete,
                                        host.context.getString(R.string.action_delete)
                                    )
                                )
                                if (index > 0) {
                                    info.addAction(
                                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                            net.evnotec.tools.R.id.actionMoveUp,
                                            host.context.getString(R.string.note_group_move_up)
                                        )
                                    )
                                }
                                if (index < total - 1) {
                                    info.addAction(
                                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                            net.evnotec.tools.R.id.actionMoveDown,
                                            host.context.getString(R.string.note_group_move_down)
                                        )
                                    )
                                }
                            }
                        })
                    card.isLongClickable = true
                    // The long press is consumed by returning true, so no click follows it.
                    card.setOnLongClickListener { view ->
                        showOptionsDialog(group)
                        true
                    }
                } else {
                    ViewCompat.setAccessibilityDelegate(card, null)
                    card.isLongClickable = false
                    card.setOnLongClickListener(null)
                }

                card.setOnClickListener { onItemClick(group) }
            }
        }

        private fun showOptionsDialog(group: NoteGroupDto) {
            // bind never installs this listener for group 0, but the guard keeps the sheet closed
            // for the default group even if it is called another way.
            if (group.groupId == 0) return // 默认分组禁用操作
            val context = binding.root.context
            val options = mutableListOf<String>()
            val (index, total) = getGroupPosition(group)
            if (index > 0) {
                options.add(context.getString(R.string.note_group_move_up))
            }
            if (index < total - 1) {
                options.add(context.getString(R.string.note_group_move_down))
            }
            options.add(context.getString(R.string.note_group_edit))
            options.add(context.getString(R.string.note_group_delete))
            // Option order for a middle group: move up, move down, edit, delete. For the first
            // group, move up is left out.
            DialogHelper.showSingleChoiceBottomSheet(context, options, group.groupName) { dialog, i ->
                dialog.dismiss()
                // Entries are matched by their text rather than by index, because the index of
                // each entry shifts depending on which move entries are present.
                when (options[i]) {
                    context.getString(R.string.note_group_move_up) -> onMoveGroup(group, true)
                    context.getString(R.string.note_group_move_down) -> onMoveGroup(group, false)
                    context.getString(R.string.note_group_edit) -> onItemClick(group)
                    context.getString(R.string.note_group_delete) -> onDeleteGroup(group)
                }
                // This runs after every choice, whichever branch handled it, and passes the chosen
                // label.
                onItemLongClick(group, options[i])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = ItemNoteGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = getItem(position)
        holder.bind(group)
    }

    /**
     * Keying identity on groupId lets a reorder appear as a move instead of a remove plus an
     * insert. Contents are compared with NoteGroupDto's equals, so a renamed group is rebound.
     */
    private class DiffCallback : DiffUtil.ItemCallback<NoteGroupDto>() {
        override fun areItemsTheSame(oldItem: NoteGroupDto, newItem: NoteGroupDto): Boolean {
            return oldItem.groupId == newItem.groupId
        }

        override fun areContentsTheSame(oldItem: NoteGroupDto, newItem: NoteGroupDto): Boolean {
            return oldItem == newItem
        }
    }

}
