/*
 * Creates and fills rows for the single-choice list. Each holder inflates one item layout and
 * shows a CheckedTextView with its label and checked state. A click anywhere on the row reports
 * the holder's current adapter position to the listener given at creation.
 */
package net.evnotec.tools.read.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import net.evnotec.tools.R

class SingleChoiceViewHolder(
    view: View,
    private val itemClickedListener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    init {
        // adapterPosition is read at click time, so it follows moves, but it can be
        // RecyclerView.NO_POSITION while the row is being removed.
        itemView.setOnClickListener { itemClickedListener.invoke(adapterPosition) }
    }

    fun bind(text: String, checked: Boolean) {
        itemView.findViewById<CheckedTextView>(R.id.radio_button).apply {
            this.text = text
            this.isChecked = checked
        }
    }

    companion object {
        fun create(parent: ViewGroup, itemClickedListener: (position: Int) -> Unit): SingleChoiceViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_radio_button, parent, false)
            return SingleChoiceViewHolder(view, itemClickedListener)
        }
    }
}
