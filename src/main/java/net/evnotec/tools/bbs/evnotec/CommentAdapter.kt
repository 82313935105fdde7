/*
 * Supplies RecyclerView rows by binding each Comment from items into a CommentViewHolder, passing
 * commentStyle along. items, glideManager and clickListener are lateinit, so all three must be
 * assigned before the RecyclerView first asks for the count or creates a row.
 */
package net.evnotec.tools.bbs.evnotec

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import net.evnotec.tools.network.bean.forum.Comment

class CommentAdapter : RecyclerView.Adapter<CommentViewHolder>() {
    lateinit var items: List<Comment>
    /**
     * Read on every bind, so a change only shows on rows bound after it.
     */
    var commentStyle: Int = 0;
    lateinit var glideManager: RequestManager
    lateinit var clickListener: CommentViewHolder.CommentClickListener

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(items[position], commentStyle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder.create(parent, glideManager, clickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
