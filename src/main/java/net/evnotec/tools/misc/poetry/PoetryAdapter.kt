/*
 * Paged poetry list adapter built on WithEmptyPagingAdapter. Each row holder is made by
 * PoetryViewHolder.create with the click listener, and bindItem hands the row's poem to that
 * holder.
 */
package net.evnotec.tools.misc.poetry

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.ui.weight.list.WithEmptyPagingAdapter

class PoetryAdapter(
    context: Context,
    private val clickedListener: (Context, Poetry) -> Unit
) : WithEmptyPagingAdapter<Poetry, PoetryViewHolder>(diffCallback = DIFFER_CALLBACK) {

    companion object {
        /**
         * Rows count as the same poem when their ids match, and are redrawn only when equals
         * reports a change, so Poetry's equality decides which updates appear.
         */
        val DIFFER_CALLBACK = object : DiffUtil.ItemCallback<Poetry>() {
            override fun areItemsTheSame(oldItem: Poetry, newItem: Poetry): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Poetry, newItem: Poetry): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun bindItem(holder: PoetryViewHolder, poetry: Poetry, position: Int) {
        holder.bind(poetry)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): PoetryViewHolder {
        return PoetryViewHolder.create(parent, clickedListener)
    }

}
