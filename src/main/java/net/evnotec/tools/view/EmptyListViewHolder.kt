/*
 * Provides a RecyclerView holder that shows one string resource as a single centered line of text.
 */
package net.evnotec.tools.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

class EmptyListViewHolder(view: View, @StringRes textId: Int) : RecyclerView.ViewHolder(view) {

    init {
        (view as TextView).apply {
            setText(textId)
            gravity = Gravity.CENTER
        }
    }

    companion object {
        fun create(parent: ViewGroup, @StringRes textId: Int): EmptyListViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return EmptyListViewHolder(view, textId)
        }
    }
}
