/*
 * Shows one centered line of text as a RecyclerView row for a list with no entries. create
 * inflates the platform's one-line list item, and the constructor fills it with the given string
 * resource and the empty-list text color.
 */
package net.evnotec.tools.ui.weight.list

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import resources.ColorIds

class EmptyListViewHolder(view: View, textResId: Int) : RecyclerView.ViewHolder(view) {
    init {
        (view as TextView).apply {
            setText(textResId)
            gravity = Gravity.CENTER
            setTextColor(view.context.getColor(ColorIds.empty_list_text))
        }
    }

    companion object {
        fun create(parent: ViewGroup, textResId: Int) = EmptyListViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(
                            android.R.layout.simple_list_item_1,
                            parent,
                            false
                        ),
                textResId
        )
    }
}
