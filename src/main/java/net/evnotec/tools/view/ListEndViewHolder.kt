/*
 * Provides a RecyclerView holder for a footer row whose text is chosen at bind time.
 */
package net.evnotec.tools.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

/**
 * 底部视图ViewHolder
 */
class ListEndViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The cast assumes item_list_end has a TextView as its root; any other root fails at bind.
     */
    fun bind(@StringRes text: Int) {
        (itemView as TextView).setText(text)
    }

    companion object {
        fun create(parent: ViewGroup): ListEndViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_list_end, parent, false)
            return ListEndViewHolder(view)
        }
    }
}
