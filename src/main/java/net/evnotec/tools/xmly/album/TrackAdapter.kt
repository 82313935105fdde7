/*
 * Shows album tracks in a RecyclerView list. Each row is created through TrackViewHolder with the
 * click callback, and each track is bound together with totalCount. Rows are diffed by dataId
 * only.
 */
package net.evnotec.tools.xmly.album

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ximalaya.ting.android.opensdk.model.track.Track

class TrackAdapter(private val clickedListener: (Track, Int) -> Unit) :
    ListAdapter<Track, TrackViewHolder>(REPO_COMPARATOR) {
    /**
     * Handed to every bound row. The fragment sets it to the album total in reverse order and to 0
     * in forward order.
     */
    var totalCount = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        return TrackViewHolder.create(parent, clickedListener)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, totalCount)
    }

    companion object {
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<Track>() {
            override fun areItemsTheSame(oldItem: Track, newItem: Track): Boolean =
                oldItem.dataId == newItem.dataId

            // Contents are also compared only by dataId, so a track whose other fields change is
            // not rebound by the diff alone.
            override fun areContentsTheSame(oldItem: Track, newItem: Track): Boolean =
                oldItem.dataId == newItem.dataId
        }
    }
}
