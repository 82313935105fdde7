/*
 * Lists the songs of a playlist. ListAdapter diffs each submitted list by song id, and
 * onBindViewHolder hands every song with its position to SongViewHolder.bind. bind fills the
 * artist, a title line built from duration and title, the accessibility description and the icon
 * via ImageLoader. Long presses go to onSongLongClick, whose Boolean becomes the listener's
 * result.
 */
package net.evnotec.tools.music.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Song2
import app.music.ImageLoader
import app.music.ImageLoader.ImageLoaderScene
import net.evnotec.tools.databinding.ItemPlaylistSongBinding
import resources.ResourceIds
import app.util2.DurationFormatter

/**
 * 播放列表歌曲适配器
 * 用于显示播放列表中的歌曲，支持点击和长按事件
 */
class PlaylistSongAdapter(
    private val onSongClick: (Song2, Int) -> Unit,
    private val onSongLongClick: (Song2) -> Boolean,
) : ListAdapter<Song2, PlaylistSongAdapter.SongViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val binding = ItemPlaylistSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val song = getItem(position)
        holder.bind(song, position)
    }

    /**
     * One row per song; the click callback also receives the adapter position at click time.
     */
    inner class SongViewHolder(private val binding: ItemPlaylistSongBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(song: Song2, position: Int) {
            val context = binding.root.context
            val duration = DurationFormatter.formatDuration(song.duration)
            // A blank or whitespace-only title such as "  " is replaced by a string resource, so
            // neither the row nor its description shows an empty title.
            val title = song.title.ifBlank { context.getString(ResourceIds.resId2132018116) }
            binding.artistText.text = song.artist
            // Duration and title are both format arguments of one resource, so their order and the
            // text between them come from that resource.
            binding.titleText.text = context.getString(ResourceIds.resId2132018103, duration, title)
            binding.root.contentDescription = context.getString(ResourceIds.resId2132018100, song.artist, title, duration)
            ImageLoader.load(binding.imageIcon, song, ImageLoaderScene.LIST)
            // The position is read when clicked, so it stays current if items are later inserted
            // or removed without rebinding this row.
            binding.root.setOnClickListener {
                val currentPosition = bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while the row is being removed or no
                // longer bound, so a tap at that moment is dropped instead of passing -1 to the
                // callback.
                if (currentPosition != RecyclerView.NO_POSITION) onSongClick(song, currentPosition)
            }
            binding.root.setOnLongClickListener { onSongLongClick(song) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Song2>() {
            // Song ids decide identity, so the same song moved to another index is detected as a
            // move rather than a delete plus an insert.
            override fun areItemsTheSame(oldItem: Song2, newItem: Song2): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Song2, newItem: Song2): Boolean = oldItem == newItem
        }
    }
}
