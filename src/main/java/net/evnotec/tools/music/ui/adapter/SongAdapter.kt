/*
 * Renders song rows and keeps a multi-select set of song ids alongside the list. Callers switch
 * modes with setMultiSelectMode or setAllSelected, and each of these rebinds every row and fires
 * the selection listener. In select mode a row tap edits the set directly and refreshes only that
 * row's check box. getSelection and getSelectedSongs read the set back, the latter in list order.
 */
package net.evnotec.tools.music.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Song2
import net.evnotec.tools.databinding.ItemSongBinding

/**
 * The song rows of the library lists: title and artist; a tap plays, a long press opens the song's
 * menu. In multi-select mode a tap toggles the row's check box instead.
 */
class SongAdapter(
    private val onItemClick: (Song2) -> Unit,
    private val onOptionClick: (Song2) -> Unit,
) : ListAdapter<Song2, SongAdapter.SongViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds song ids rather than positions, so a selection survives list updates that move rows.
     */
    private val selection = linkedSetOf<Long>()
    private var multiSelect = false
    private var onSelectionChanged: (() -> Unit)? = null

    val isSelectMode: Boolean get() = multiSelect

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder =
        SongViewHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /** Turns multi-select on (selecting the row at [position], if any) or off (clearing it). */
    fun setMultiSelectMode(enabled: Boolean, position: Int = -1) {
        multiSelect = enabled
        selection.clear()
        // The default position of -1, or any index past the end, starts select mode with nothing
        // checked.
        if (enabled && position in 0 until itemCount) selection += getItem(position).id
        // Every visible row is rebound so its check box shows or hides with the new mode.
        notifyItemRangeChanged(0, itemCount)
        onSelectionChanged?.invoke()
    }

    fun setAllSelected(selected: Boolean) {
        selection.clear()
        if (selected) currentList.forEach { selection += it.id }
        notifyItemRangeChanged(0, itemCount)
        onSelectionChanged?.invoke()
    }

    /**
     * Returns the adapter's own set, so it reflects later changes rather than being a snapshot.
     */
    fun getSelection(): Set<Long> = selection

    /**
     * Ids whose songs are no longer in currentList are left out here.
     */
    fun getSelectedSongs(): List<Song2> = currentList.filter { it.id in selection }

    fun setOnSelectionChangedListener(listener: () -> Unit) {
        onSelectionChanged = listener
    }

    inner class SongViewHolder(private val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(song: Song2) {
            binding.primaryText.text = song.title
            binding.secondaryText.text = song.artist
            binding.checkBox.visibility = if (multiSelect) View.VISIBLE else View.GONE
            binding.checkBox.isChecked = song.id in selection
            binding.root.contentDescription = "${song.title}，${song.artist}"
            binding.root.setOnClickListener {
                if (multiSelect) {
                    // remove returns false when the id was absent, so this one call either
                    // unchecks or checks the row.
                    if (!selection.remove(song.id)) selection += song.id
                    binding.checkBox.isChecked = song.id in selection
                    onSelectionChanged?.invoke()
                } else {
                    onItemClick(song)
                }
            }
            binding.root.setOnLongClickListener {
                onOptionClick(song)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Song2>() {
            override fun areItemsTheSame(oldItem: Song2, newItem: Song2) = oldItem.id == newItem.id
            // When a song with the same id has changed contents, only that row is rebound in
            // place.
            override fun areContentsTheSame(oldItem: Song2, newItem: Song2) = oldItem == newItem
        }
    }
}
