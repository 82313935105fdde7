/*
 * ListAdapter of albums whose rows come from AlbumViewHolder; the Glide request manager given at
 * construction is passed to every bind.
 */
package net.evnotec.tools.xmly.album

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestManager
import net.evnotec.tools.vo.xmly.XmlyAlbum

/**
 * 专辑列表，行为 AlbumViewHolder
 */
class AlbumAdapter(private val glide: RequestManager) : ListAdapter<XmlyAlbum, AlbumViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AlbumViewHolder.create(parent)

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.bind(getItem(position), glide)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<XmlyAlbum>() {
            override fun areItemsTheSame(oldItem: XmlyAlbum, newItem: XmlyAlbum) = oldItem.id == newItem.id

            // Compares by identity, not field equality: a list rebuilt from the same objects
            // rebinds nothing, while a new object with the same id always rebinds.
            override fun areContentsTheSame(oldItem: XmlyAlbum, newItem: XmlyAlbum) = oldItem === newItem
        }
    }
}
