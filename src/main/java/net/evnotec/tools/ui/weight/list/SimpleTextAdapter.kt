/*
 * Fixed list of strings shown through SimpleTextViewHolder, with every row sharing the same
 * gravity, divider and clickable settings. A click goes from the holder to adapterClickListener,
 * which passes the holder's position to clickedListener.
 */
package net.evnotec.tools.ui.weight.list

import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleTextAdapter(
        val items: List<String>,
        val gravity: Int = Gravity.CENTER_VERTICAL,
        val showDivider: Boolean = false,
        val clickable: Boolean = false,
        val clickedListener: (position: Int) -> Unit = NoOpPositionListener
) : RecyclerView.Adapter<SimpleTextViewHolder>() {

    private object NoOpPositionListener : (Int) -> Unit {
        override fun invoke(position: Int) {}
    }

    /**
     * The position is read at click time, so it matches the row's current place rather than where
     * it was bound.
     */
    private val adapterClickListener: (SimpleTextViewHolder) -> Unit = { holder ->
        clickedListener(holder.adapterPosition)
    }

    override fun onBindViewHolder(holder: SimpleTextViewHolder, position: Int) {
        holder.bind(items[position], gravity, showDivider, clickable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SimpleTextViewHolder.create(parent, clickedListener = adapterClickListener)

    override fun getItemCount() = items.size
}
