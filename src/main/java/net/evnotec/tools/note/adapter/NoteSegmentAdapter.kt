/*
 * Shows a note's segments as a clickable list. ListAdapter diffs submitted lists with
 * SegmentDiffCallback, onCreateViewHolder inflates a segment row, and onBindViewHolder passes the
 * current item to SegmentViewHolder.bind. bind sets the text and forwards clicks on the whole row
 * to onSegmentClick.
 */
package net.evnotec.tools.note.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemNoteSegmentBinding
import net.evnotec.tools.note.model.NoteSegment
import resources.StringIds

class NoteSegmentAdapter(
    private val onSegmentClick: (NoteSegment) -> Unit
) : ListAdapter<NoteSegment, NoteSegmentAdapter.SegmentViewHolder>(SegmentDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        val binding = ItemNoteSegmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SegmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SegmentViewHolder(private val binding: ItemNoteSegmentBinding) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(segment: NoteSegment) {
            // Placeholder text for blank segments
            val displayText = if (segment.text.isBlank()) {
                 binding.root.context.getString(StringIds.emptySegment)
            } else {
                 segment.text
            }
            
            binding.segmentText.text = displayText

            // The listener captures the segment bound now; rebinding the holder to another item
            // replaces the listener, so each click reports the segment currently shown.
            binding.root.setOnClickListener {
                onSegmentClick(segment)
            }

        }
    }

    class SegmentDiffCallback : DiffUtil.ItemCallback<NoteSegment>() {
        override fun areItemsTheSame(oldItem: NoteSegment, newItem: NoteSegment): Boolean {
            // Because items are matched by id alone, a segment whose text changed under the same
            // id is updated in place via areContentsTheSame.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: NoteSegment, newItem: NoteSegment): Boolean {
            return oldItem == newItem
        }
    }
}
