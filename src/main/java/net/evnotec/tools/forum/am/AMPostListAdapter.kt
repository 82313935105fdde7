/*
 * Shows a list of AM reply threads, each bound through a shared post view holder that reports taps
 * to the given callback. A list diff decides which rows to rebind, keyed on the thread's tid.
 */
package net.evnotec.tools.forum.am

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import net.evnotec.tools.forum.MyPostViewHolder
import net.evnotec.tools.vo.am.AMReplyThread

/**
 * AM 帖子列表适配器。
 */
class AMPostListAdapter(val clickedListener: (AMReplyThread) -> Unit) :
    ListAdapter<AMReplyThread, MyPostViewHolder>(REPO_COMPARATOR) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyPostViewHolder.create(parent)

    override fun onBindViewHolder(holder: MyPostViewHolder, position: Int) {
        holder.bind(getItem(position), clickedListener)
    }

    companion object {
        /**
         * Both checks compare only tid. A thread whose other fields change but whose tid stays the
         * same counts as unchanged and is not rebound.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<AMReplyThread>() {
            override fun areItemsTheSame(oldItem: AMReplyThread, newItem: AMReplyThread) =
                oldItem.tid == newItem.tid

            override fun areContentsTheSame(oldItem: AMReplyThread, newItem: AMReplyThread) =
                oldItem.tid == newItem.tid
        }
    }

}
