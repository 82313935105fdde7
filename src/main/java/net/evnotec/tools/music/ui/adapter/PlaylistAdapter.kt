/*
 * Binds playlists into RecyclerView rows. Each submitted list is diffed through DIFF_CALLBACK.
 * PlaylistViewHolder.bind fills each row with the name, a count string and an accessibility
 * description, and wires taps and long presses to the two constructor callbacks.
 */
package net.evnotec.tools.music.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Playlist
import net.evnotec.tools.databinding.ItemPlaylistBinding
import resources.ResourceIds

/**
 * 播放列表适配器
 * 用于显示播放列表，支持点击和长按事件
 */
class PlaylistAdapter(
    private val onPlaylistClick: (Playlist) -> Unit,
    private val onPlaylistLongClick: (Playlist) -> Boolean,
) : ListAdapter<Playlist, PlaylistAdapter.PlaylistViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val binding = ItemPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaylistViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = getItem(position)
        holder.bind(playlist)
    }

    inner class PlaylistViewHolder(private val binding: ItemPlaylistBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(playlist: Playlist) {
            val context = binding.root.context
            binding.titleText.text = playlist.name
            // The song count is a format argument of the string resource, so the resource alone
            // decides the wording around the number.
            binding.countText.text = context.getString(ResourceIds.resId2132018046, playlist.songCount)
            binding.root.contentDescription =
                context.getString(ResourceIds.resId2132018035, playlist.name, playlist.songCount)
            binding.root.setOnClickListener { onPlaylistClick(playlist) }
            // The callback's Boolean is returned straight to the view: true marks the long press
            // as consumed, and false leaves it unhandled.
            binding.root.setOnLongClickListener { onPlaylistLongClick(playlist) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Playlist>() {
            // Identity is the playlist id, so a renamed playlist, or one with a new song count,
            // updates its existing row in place instead of being treated as a new item.
            override fun areItemsTheSame(oldItem: Playlist, newItem: Playlist): Boolean = oldItem.id == newItem.id
            // This uses equals, so any difference equals detects makes ListAdapter rebind the row.
            override fun areContentsTheSame(oldItem: Playlist, newItem: Playlist): Boolean = oldItem == newItem
        }
    }
}
