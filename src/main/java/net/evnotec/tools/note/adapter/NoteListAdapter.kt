/*
 * Renders a list of notes in a RecyclerView. ListAdapter diffs each submitted list with
 * NoteItemDiffCallback, onCreateViewHolder inflates a row binding, and onBindViewHolder hands the
 * item at that position to NoteViewHolder.bind. bind fills the text fields, shows a
 * warning-colored pending-sync label for offline notes, builds an accessibility description and
 * wires click and long-click to the two constructor callbacks. Beyond the list held by
 * ListAdapter, the adapter keeps no state of its own.
 */
package net.evnotec.tools.note.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemNoteBinding
import net.evnotec.tools.note.model.NoteDisplayItem
import resources.ColorIds
import resources.StringIds
import utils.TimeUtils

/**
 * Both callbacks receive the bound item, and the long-click one also receives the card view that
 * was pressed.
 */
class NoteListAdapter(
    private val onItemClick: (NoteDisplayItem) -> Unit,
    private val onItemLongClick: (NoteDisplayItem, View) -> Unit
) : ListAdapter<NoteDisplayItem, NoteListAdapter.NoteViewHolder>(NoteItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val binding = ItemNoteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NoteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = getItem(position)
        holder.bind(note)
    }

    inner class NoteViewHolder(
        private val binding: ItemNoteBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(note: NoteDisplayItem) {
            // Primary Title
            binding.contentText.text = note.title

            // Second line: Content, first 100 characters
            val content = note.content.take(100)
            // The preview is cut to at most 100 characters; shorter content is shown whole, and
            // empty content leaves the field empty.
            binding.titleText.text = content

            // Offline Status Label
            if (note.isOffline) {
                binding.dateText.visibility = View.VISIBLE
                binding.dateText.text = "待同步"

                // Warning color for the pending-sync label
                val colorId = binding.dateText.context.getColor(ColorIds.warning)
                binding.dateText.setTextColor(colorId)
            } else {
                // Holders are reused, so this branch also hides a label left visible by an earlier
                // offline note; GONE collapses the label's space instead of leaving a gap.
                binding.dateText.visibility = View.GONE
            }

            // --- Last Access Tag ---
            // Get formatted relative time
            val relativeTime = TimeUtils.formatRelativeTime(note.lastModifiedAt)
            // The relative time is computed once, at bind time, so it stays the same until the row
            // is bound again.
            binding.tagText.text = relativeTime

            // Handle Clicks
            binding.card.setOnClickListener { view ->
                handleItemClick(note, view)
            }
            
            // Compose accessibility description
            val statusText = if (note.isOffline) "待同步笔记，" else ""
            // The 100-character preview is cut again to 50 here, so a 300-character note
            // contributes its first 50 characters, and offline notes get the pending-sync prefix
            // in front of the formatted string.
            binding.card.contentDescription = statusText +
                binding.card.context.getString(
                    StringIds.noteItemDescription,
                    note.title,
                    content.take(50),
                    relativeTime
                )
            
            // Long click
            binding.card.setOnLongClickListener { view ->
                handleItemLongClick(note, view)
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                true
            }
        }

        private fun handleItemClick(note: NoteDisplayItem, view: View) {
            onItemClick(note)
        }

        private fun handleItemLongClick(note: NoteDisplayItem, view: View) {
            onItemLongClick(note, view)
        }
    }

    class NoteItemDiffCallback : DiffUtil.ItemCallback<NoteDisplayItem>() {
        /**
         * Identity depends on sync state: offline notes are matched by fileName and online notes
         * by id. A note whose isOffline flag differs between the old and new lists is never the
         * same item, so DiffUtil handles it as a removal plus an insertion, not an in-place
         * change.
         */
        override fun areItemsTheSame(oldItem: NoteDisplayItem, newItem: NoteDisplayItem): Boolean {
            // If both are offline, compare by fileName
            if (oldItem.isOffline && newItem.isOffline) {
                return oldItem.fileName == newItem.fileName
            }
            // If one is offline and other is online, they are different items
            if (oldItem.isOffline != newItem.isOffline) {
                return false
            }
            // If both are online, compare by ID
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: NoteDisplayItem, newItem: NoteDisplayItem): Boolean {
            // Any difference reported by NoteDisplayItem's equals makes the row rebind through
            // onBindViewHolder.
            return oldItem == newItem
        }
    }
}
