/*
 * Binds CheckedFolder items to rows that hold a checkbox and a song-count label, and reports each
 * checkbox change through onFolderChecked with that row's Folder. The list is diffed by folder
 * path, so a row whose checked flag changes is rebound in place. bind clears the old listener
 * before setting the row's state and installs a fresh one afterwards.
 */
package net.evnotec.tools.music.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import formatting.FolderNameFormatter
import app.model.Folder
import model.CheckedFolder
import net.evnotec.tools.databinding.ItemFolderSelectableBinding
import resources.ResourceIds3

/**
 * Adapter for folder selection screen with checkboxes
 */
class FolderSelectionAdapter(
  private val onFolderChecked: (Folder, Boolean) -> Unit
) : ListAdapter<CheckedFolder, FolderSelectionAdapter.SelectionViewHolder>(DIFF_CALLBACK) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
    val binding = ItemFolderSelectableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return SelectionViewHolder(binding)
  }

  override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  inner class SelectionViewHolder(val binding: ItemFolderSelectableBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(checkedFolder: CheckedFolder) {
      val folder = checkedFolder.folder
      val formattedName = FolderNameFormatter.format(folder.name, folder.path)

      // Clearing first stops the listener left over from an earlier bind of this recycled holder
      // from firing for the old folder when isChecked is set below.
      binding.checkBox.setOnCheckedChangeListener(null)
      binding.checkBox.text = formattedName
      binding.checkBox.isChecked = checkedFolder.isChecked
      binding.label.text = binding.root.context.getString(ResourceIds3.folder_song_count, folder.songCount)

      // Accessibility
      val contentDesc = if (checkedFolder.isChecked) {
        binding.root.context.getString(ResourceIds3.folder_selected_desc, formattedName, folder.songCount)
      } else {
        binding.root.context.getString(ResourceIds3.folder_not_selected_desc, formattedName, folder.songCount)
      }
      binding.root.contentDescription = contentDesc

      // Listeners
      binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
        onFolderChecked(folder, isChecked)
      }

      // Flipping isChecked fires the checkbox listener set just above, so a row tap reaches
      // onFolderChecked exactly once.
      binding.root.setOnClickListener {
        // Toggle checkbox when row is clicked
        binding.checkBox.isChecked = !binding.checkBox.isChecked
      }
    }
  }

  companion object {
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckedFolder>() {
      override fun areItemsTheSame(oldItem: CheckedFolder, newItem: CheckedFolder): Boolean {
        // Path is the identity, so a folder whose checked flag or count changed counts as the same
        // row and is updated, not removed and reinserted.
        return oldItem.folder.path == newItem.folder.path
      }

      override fun areContentsTheSame(oldItem: CheckedFolder, newItem: CheckedFolder): Boolean {
        return oldItem == newItem
      }
    }
  }
}
