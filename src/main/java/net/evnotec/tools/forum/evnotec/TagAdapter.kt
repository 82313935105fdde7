/*
 * Holds the tags that WithEmptyAdapter's hooks read: the count comes from the list size, each row
 * is built by TagViewHolder.create with the click callback, and each row is bound with its tag and
 * the Glide request manager.
 */
package net.evnotec.tools.forum.evnotec

import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import net.evnotec.tools.view.WithEmptyAdapter
import net.evnotec.tools.vo.forum.Tag

class TagAdapter constructor(private val glide: RequestManager, private val clickedListener: (tag: Tag) -> Unit) : WithEmptyAdapter<TagViewHolder>() {

    private val tags = ArrayList<Tag>()

    override fun doCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder.create(parent, clickedListener)
    }

    override fun doBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(tags[position], glide)
    }

    override fun count(): Int {
        return tags.size
    }


    /**
     * Replaces the whole list, so an empty list clears it, then signals a full data change.
     */
    fun setTags(list: List<Tag>){
        tags.clear()
        tags.addAll(list)
        notifyDataSetChanged()
    }
}
