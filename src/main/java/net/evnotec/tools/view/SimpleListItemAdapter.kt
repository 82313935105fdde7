/*
 * Adapts a string array into rows of a configurable layout. Each string is shown in the given text
 * view, and row clicks are forwarded by position.
 */
package net.evnotec.tools.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

class SimpleListItemAdapter(
    var items: Array<String>,
    private val layoutResId: Int = R.layout.item_check_text_choice,
    private val textViewId: Int = R.id.item_title,
    private val clickedListener: (Int) -> Unit
) : RecyclerView.Adapter<SimpleTextViewHolder>() {
    /**
     * Replaces the array and redraws every row, because no per-item difference is computed.
     */
    fun updateItems(newData: Array<String>) {
        items = newData
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SimpleTextViewHolder.create(parent, layoutResId, textViewId, clickedListener)

    override fun onBindViewHolder(holder: SimpleTextViewHolder, position: Int) {
        holder.bindText(items[position])
    }
}
