/*
 * Feeds a RecyclerView of MyPost items: ListAdapter diffs each submitted list against the old one
 * with REPO_COMPARATOR, then creates MyPostViewHolder rows and binds the item at each position.
 */
package net.evnotec.tools.forum.zd

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import net.evnotec.tools.forum.MyPostViewHolder
import net.evnotec.tools.vo.zd.MyPost

/**
 * Adapter for the list of the user's own posts.
 */
class MyPostListAdapter : ListAdapter<MyPost, MyPostViewHolder>(REPO_COMPARATOR) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPostViewHolder {
        return MyPostViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: MyPostViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    companion object {
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<MyPost>() {
            override fun areItemsTheSame(oldItem: MyPost, newItem: MyPost): Boolean {
                // Identity rests on tid alone, so a post whose fields change but whose tid stays
                // the same is shown as an update of the same row rather than a removal and an
                // insert.
                return oldItem.tid == newItem.tid
            }

            override fun areContentsTheSame(oldItem: MyPost, newItem: MyPost): Boolean {
                return oldItem == newItem
            }
        }
    }
}
