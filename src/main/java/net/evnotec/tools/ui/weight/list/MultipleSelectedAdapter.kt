/*
 * Base adapter that keeps its own mutable copy of the rows plus a set of selected rows for
 * subclasses to bind against. enterSelectionMode and exitSelectionMode toggle a flag, rebind every
 * row and announce the change for accessibility. selectAll and clearSelection report the selected
 * and total counts through onSelectionChanged, and removeSelectedItems drops selected rows with a
 * removal notice for each row.
 */
package net.evnotec.tools.ui.weight.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import resources.ResourceIds3

abstract class MultipleSelectedAdapter<T, VH : RecyclerView.ViewHolder>(items: List<T>, val onSelectionChanged: (Int, Int) -> Unit, val onItemLongClicked: () -> Unit) : RecyclerView.Adapter<VH>() {
    var isSelectionMode = false
    val items: MutableList<T> = mutableListOf()
    /**
     * Membership uses equals and hashCode of T, so equal items in the list count as selected
     * together.
     */
    val selectedItems = HashSet<T>()

    init {
        this.items.addAll(items)
    }

    override fun getItemCount() = items.size

    fun removeSelectedItems() {
        val iterator = items.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (selectedItems.contains(item)) {
                iterator.remove()
                // With items A, B, C and A, C selected, A is reported at 0, B keeps index 0 and
                // then moves it to 1, and C is reported at 1.
                notifyItemRemoved(index)
            } else {
                // Positions shift after a removal, so only kept items advance the index
                index++
            }
        }
        selectedItems.clear()
    }

    fun selectAll() {
        selectedItems.addAll(items)
        onSelectionChanged(selectedItems.size, items.size)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedItems.clear()
        onSelectionChanged(selectedItems.size, items.size)
        notifyDataSetChanged()
    }

    fun enterSelectionMode(view: View) {
        isSelectionMode = true
        selectedItems.clear()
        notifyDataSetChanged()
        view.announceForAccessibility(view.context.getString(ResourceIds3.selection_mode))
    }

    fun exitSelectionMode(view: View, announce: Boolean) {
        isSelectionMode = false
        notifyDataSetChanged()
        if (announce) {
            view.announceForAccessibility(view.context.getString(ResourceIds3.exit_selection_mode))
        }
    }

}
