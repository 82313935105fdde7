/*
 * Binds one forum Tag into an item_tag row for a RecyclerView. create inflates the row and hands
 * it the click callback, and bind then fills in the name, a topic-count label and an icon loaded
 * through the supplied Glide RequestManager. A tap on the row sends the bound tag to the callback.
 */
package net.evnotec.tools.forum.evnotec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import net.evnotec.tools.R
import net.evnotec.tools.vo.forum.Tag

class TagViewHolder(view: View, @JvmField val clickedListener: (Tag) -> Unit) :
    RecyclerView.ViewHolder(view) {
    fun bind(tag: Tag, glide: RequestManager) {
        itemView.findViewById<TextView>(R.id.tag_name).text = tag.name
        itemView.findViewById<TextView>(R.id.topic_count).text = "共 ${tag.topicCount} 个话题"
        // With no icon any pending load is cancelled and the ImageView is emptied, so a recycled
        // holder does not keep showing the previous tag's icon.
        tag.icon?.let {
            glide.load(it).centerCrop().into(itemView.findViewById<ImageView>(R.id.tag_icon))
        } ?: itemView.findViewById<ImageView>(R.id.tag_icon).let {
            glide.clear(it)
            it.setImageDrawable(null)
        }
        // The listener is set again on every bind, so a recycled row reports the tag it now shows.
        itemView.setOnClickListener {
            clickedListener(tag)
        }
    }

    companion object {
        fun create(parent: ViewGroup, clickedListener: (Tag) -> Unit): TagViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false leaves attaching the row to RecyclerView.
            val view = layoutInflater.inflate(R.layout.item_tag, parent, false)
            return TagViewHolder(view, clickedListener)
        }
    }
}
