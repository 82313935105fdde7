/*
 * Holds one text row. The text view is looked up once at construction, and each bind sets its text
 * and its click listener.
 */
package net.evnotec.tools.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SimpleTextViewHolder(view: View, textViewId: Int, private val clickedListener: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
    private val textView = view.findViewById<TextView>(textViewId)

    fun bindText(text: String) {
        textView.text = text
        // adapterPosition is read when the click happens, so the listener gets the row's current
        // adapter position, or NO_POSITION if the row has been removed.
        itemView.setOnClickListener {
            clickedListener.invoke(adapterPosition)
        }
    }

    companion object {
        fun create(parent: ViewGroup, layoutResId: Int, textViewId: Int, clickedListener: (Int) -> Unit) =
            SimpleTextViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false), textViewId, clickedListener)
    }
}
