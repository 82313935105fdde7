/*
 * Forwards a long press on a bookshelf row to the adapter's callback with the row's current
 * binding position. It skips rows that have no position and returns the consume flag to the view
 * system.
 */
package net.evnotec.tools.read.ui.bookshelf

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.read.base.adapter.ItemViewHolder

class BooksAdapterLongClickListener(
    private val consume: Boolean,
    private val holder: ItemViewHolder,
    private val list: BooksAdapterList,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            list.getCallBack().onItemLongPress(position)
        }
        return consume
    }
}
