/*
 * Shows folders as RecyclerView rows. ListAdapter keeps the submitted list, onCreateViewHolder
 * inflates one row binding per holder, and onBindViewHolder hands the folder at each position to
 * FolderViewHolder.bind. bind fills the row and sends taps to onFolderClick, while DIFF_CALLBACK
 * lets each newly submitted list be diffed against the old one.
 */
package net.evnotec.tools.music.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Folder
import formatting.FolderNameFormatter
import net.evnotec.tools.databinding.ItemFolderBinding
import resources.ResourceIds

class FolderAdapter(
    private val onFolderClick: (Folder) -> Unit,
) : ListAdapter<Folder, FolderAdapter.FolderViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val binding = ItemFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FolderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class FolderViewHolder(val binding: ItemFolderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(folder: Folder) {
            // The formatted name is computed once and used for both the subtitle and the
            // accessibility description, so the two always match.
            val displayName = FolderNameFormatter.format(folder.name, folder.path)
            binding.subtitle.text = displayName
            binding.label.text = binding.root.context.getString(ResourceIds.resId2132017996, folder.songCount)
            binding.root.contentDescription =
                binding.root.context.getString(ResourceIds.resId2132017981, displayName, folder.songCount,)
            // Setting the listener on every bind replaces the one from the holder's previous
            // folder, so a recycled row reports only the folder it now shows.
            binding.root.setOnClickListener { onFolderClick(folder) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Folder>() {
            // Rows are keyed by path, so a folder whose song count changes is one updated row
            // rather than a removal plus an insert.
            override fun areItemsTheSame(oldItem: Folder, newItem: Folder): Boolean = oldItem.path == newItem.path
            override fun areContentsTheSame(oldItem: Folder, newItem: Folder): Boolean = oldItem == newItem
        }
    }
}
