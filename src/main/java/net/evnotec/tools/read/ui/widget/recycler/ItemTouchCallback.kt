/*
 * Lets ItemTouchHelper reorder rows by vertical drag only. Each hop during a drag passes the two
 * adapter positions to the listener, whose boolean tells the helper whether the move happened.
 * When the drop settles, the listener gets the view back to restore.
 */
package net.evnotec.tools.read.ui.widget.recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drag to reorder a list: moves go to the [ItemTouchListener], which saves once the drag ends. */
class ItemTouchCallback(private val listener: ItemTouchListener) : ItemTouchHelper.Callback() {

    interface ItemTouchListener {
        fun onItemMove(from: Int, to: Int): Boolean
        fun clearItemView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * The swipe flags are 0, so a swipe never starts and onSwiped stays empty.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
        listener.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super runs first so that the helper resets the view's own state before the listener
        // acts.
        super.clearView(recyclerView, viewHolder)
        listener.clearItemView(recyclerView, viewHolder)
    }
}
