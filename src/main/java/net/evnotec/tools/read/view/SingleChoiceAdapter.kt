/*
 * Backs a RecyclerView list in which only the row at index choice is shown checked. Clicks are
 * passed on as the row position through itemClickedListener, and the adapter does not move the
 * check itself. Callers replace both items and choice through notifyItemsChanged, which redraws
 * every row.
 */
package net.evnotec.tools.read.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SingleChoiceAdapter(
    private var items: Array<String>,
    private var choice: Int,
    private val itemClickedListener: (position: Int) -> Unit
) : RecyclerView.Adapter<SingleChoiceViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleChoiceViewHolder {
        return SingleChoiceViewHolder.create(parent, itemClickedListener)
    }

    override fun onBindViewHolder(holder: SingleChoiceViewHolder, position: Int) {
        holder.bind(items[position], choice == position)
    }

    override fun getItemCount(): Int = items.size

    fun notifyItemsChanged(items: Array<String>, choice: Int) {
        this.items = items
        this.choice = choice
        notifyDataSetChanged()
    }
}
