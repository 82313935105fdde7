/*
 * Shows ForumThread rows in a RecyclerView, with diffing keyed on tid. Binding hands each row a
 * flag that says whether to label it with its forum name.
 */
package net.evnotec.tools.forum

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import net.evnotec.tools.vo.zd.ForumThread

class ForumThreadAdapter : ListAdapter<ForumThread, ForumThreadViewHolder>(REPO_COMPARATOR) {
    var forumName: String? = null
    var showFromSource = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumThreadViewHolder {
        return ForumThreadViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ForumThreadViewHolder, position: Int) {
        val item = getItem(position)
        // With showFromSource false and forumName "A", a thread from forum "A" gets no label, but
        // one from "B" does.
        holder.bind(item, showFromSource || !TextUtils.equals(item.forumname, forumName))
    }

    companion object {
        private val REPO_COMPARATOR: DiffUtil.ItemCallback<ForumThread> = object : DiffUtil.ItemCallback<ForumThread>() {
            override fun areItemsTheSame(oldItem: ForumThread, newItem: ForumThread): Boolean {
                return oldItem.tid == newItem.tid
            }

            // Contents are compared only by tid, so a thread whose other fields change is not
            // rebound by a diff.
            override fun areContentsTheSame(oldItem: ForumThread, newItem: ForumThread): Boolean {
                return oldItem.tid == newItem.tid
            }
        }
    }
}
