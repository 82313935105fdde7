/*
 * Shows a fixed list of forum comments in a RecyclerView; each row holder shares one Glide request
 * manager and event listener and is bound with its comment plus the topic's user id.
 */
package net.evnotec.tools.forum.evnotec

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import net.evnotec.tools.network.bean.forum.Comment

class CommentAdapter(
  val comments: List<Comment>,
  val topicUserId: Int,
  val glide: RequestManager,
  val listener: CommentViewHolder.CommentEventListener,
) : RecyclerView.Adapter<CommentViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder =
    CommentViewHolder.create(parent, glide, listener)

  override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
    // The position indexes straight into comments, so the list must not change without notifying
    // the adapter.
    holder.bind(comments[position], topicUserId)
  }

  override fun getItemCount(): Int = comments.size
}
