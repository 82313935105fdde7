/*
 * Shows recent plays as RecyclerView rows. Each entry's song supplies the artist text and the icon
 * loaded through ImageLoader. Its progress becomes a percent label used in both the title resource
 * and the description. A tap hands the whole entry to onRecentClick, and DIFF_CALLBACK keys rows
 * on song id together with playedAt.
 */
package net.evnotec.tools.music.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.RecentPlay
import app.music.ImageLoader
import app.music.ImageLoader.ImageLoaderScene
import net.evnotec.tools.databinding.ItemRecentPlayBinding
import resources.ResourceIds

/**
 * 最近播放适配器
 * 用于显示最近播放的记录，支持点击事件
 */
class RecentPlayAdapter(
    private val onRecentClick: (RecentPlay) -> Unit,
) : ListAdapter<RecentPlay, RecentPlayAdapter.RecentPlayViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentPlayViewHolder {
        val binding = ItemRecentPlayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecentPlayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecentPlayViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class RecentPlayViewHolder(private val binding: ItemRecentPlayBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(recentPlay: RecentPlay) {
            val context = binding.root.context
            val song = recentPlay.song
            // Progress is clamped before formatting, so a stored 130 shows as "100%" and -5 shows
            // as "0%".
            val progress = "${recentPlay.progressPercent.coerceIn(0, 100)}%"
            binding.artistText.text = song.artist
            binding.titleText.text = context.getString(ResourceIds.resId2132018050, progress)
            binding.root.contentDescription =
                context.getString(ResourceIds.resId2132018049, song.artist, progress)
            ImageLoader.load(binding.imageIcon, song, ImageLoaderScene.LIST)
            binding.root.setOnClickListener { onRecentClick(recentPlay) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RecentPlay>() {
            // Both fields must match. The same song played at two different times gives two
            // distinct rows, and an entry with a new playedAt is inserted as a new row rather than
            // moving the old one.
            override fun areItemsTheSame(oldItem: RecentPlay, newItem: RecentPlay): Boolean = oldItem.songId == newItem.songId && oldItem.playedAt == newItem.playedAt
            override fun areContentsTheSame(oldItem: RecentPlay, newItem: RecentPlay): Boolean = oldItem == newItem
        }
    }
}
