/*
 * Binds one poetry to a plain text row that shows "title-writer", and reports taps to
 * clickedListener along with the row's context. create inflates the row, and bind must run for a
 * position before that row reports any clicks.
 */
package net.evnotec.tools.misc.poetry

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemListTextBinding
import net.evnotec.tools.db.entities.Poetry

class PoetryViewHolder(
    private val viewBinding: ItemListTextBinding,
    private val clickedListener: (Context, Poetry) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    private fun onItemClick(poetry: Poetry, v: View) {
        clickedListener(itemView.context, poetry)
    }

    /**
     * Each bind replaces the click listener, so a recycled holder reports the poetry it now shows,
     * not an earlier one.
     */
    fun bind(poetry: Poetry) {
        viewBinding.label.gravity = Gravity.CENTER_VERTICAL
        viewBinding.label.text = poetry.title + "-" + poetry.writer
        itemView.setOnClickListener {
            onItemClick(poetry, it)
        }
    }

    companion object {
        fun create(parent: ViewGroup, clickedListener: (Context, Poetry) -> Unit): PoetryViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val binding = ItemListTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PoetryViewHolder(binding, clickedListener)
        }
    }
}
