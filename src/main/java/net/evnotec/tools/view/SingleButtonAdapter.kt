/*
 * Shows a list with a single tracked selected index and rebinds the rows involved whenever that
 * index moves.
 */
package net.evnotec.tools.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SingleButtonAdapter<T>(
    private val items: List<T>, private val layout: Int,
    private var selectItem: Int, private val dataBindCallback: (view: View, data: T) -> Unit,
    private val selectChangedListener: (Int) -> Unit
) : RecyclerView.Adapter<SingleButtonViewHolder<T>>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleButtonViewHolder<T> {
        // On a click, both the old row and the new row are notified, so the old one is cleared and
        // the new one is marked. Clicking the row that is already selected rebinds it and still
        // calls the listener. Example: with selectItem 2, a click on row 5 rebinds rows 2 and 5,
        // then the listener receives 5.
        return SingleButtonViewHolder.create(parent, layout, clickedListener = {
            val lastSelect = selectItem
            selectItem = it
            notifyItemChanged(lastSelect)
            notifyItemChanged(selectItem)
            selectChangedListener(selectItem)
        }, dataBindCallback)
    }

    override fun onBindViewHolder(holder: SingleButtonViewHolder<T>, position: Int) {
        holder.bind(items[position], selectItem)
    }
}
