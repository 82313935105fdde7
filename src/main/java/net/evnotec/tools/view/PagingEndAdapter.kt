/*
 * Adapter with exactly one item that shows an end-of-list message, by default the list_item_end
 * string, which is bound through ListEndViewHolder on every bind.
 */
package net.evnotec.tools.view

import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

class PagingEndAdapter(
    @StringRes private val textResId: Int = R.string.list_item_end
) : RecyclerView.Adapter<ListEndViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListEndViewHolder {
        return ListEndViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ListEndViewHolder, position: Int) {
        holder.bind(textResId)
    }

    override fun getItemCount() = 1
}
