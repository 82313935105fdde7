/*
 * Shows announcers in a RecyclerView with one extra row always appended after the data to mark the
 * list end. getItemCount adds that row, and getItemViewType gives it type 1. Rows are diffed by
 * announcerId.
 */
package net.evnotec.tools.xmly.search

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.ximalaya.ting.android.opensdk.model.album.Announcer

import net.evnotec.tools.view.ListEndViewHolder

class AnnouncerAdapter(
    private val glide: RequestManager
) : ListAdapter<Announcer, RecyclerView.ViewHolder>(REPO_COMPARATOR) {
    // View type 0 is an announcer row, 1 is the trailing list-end row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> AnnouncerViewHolder.create(parent)
            1 -> ListEndViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The list-end row, type 1, is created but never bound.
            0 -> (holder as AnnouncerViewHolder).bind(getItem(position), glide)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The index one past the data is the end row. For example, with 3 announcers, positions 0
        // to 2 are type 0 and position 3 is type 1.
        return if (position == currentList.count()) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        // The extra row is counted even for an empty list, which then shows only the end row.
        return super.getItemCount() + 1
    }

    companion object {
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<Announcer>() {
            override fun areItemsTheSame(oldItem: Announcer, newItem: Announcer): Boolean =
                oldItem.announcerId == newItem.announcerId

            // Contents are compared by id alone, so an announcer whose other fields change is not
            // rebound by the diff.
            override fun areContentsTheSame(oldItem: Announcer, newItem: Announcer): Boolean =
                oldItem.announcerId == newItem.announcerId
        }
    }
}
