/*
 * Binds a paged list of Drug rows to DrugViewHolder items and passes the click listener to each
 * holder it creates. Paging diffs match rows by id and redraw a row when any of its fields
 * differs.
 */
package net.evnotec.tools.misc.drug

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.ui.weight.list.WithEmptyPagingAdapter

class DrugAdapter(
    context: Context,
    private val clickedListener: (Context, Drug) -> Unit,
) : WithEmptyPagingAdapter<Drug, DrugViewHolder>(
    diffCallback = DIFFER_CALLBACK
) {
    override fun createItemViewHolder(parent: ViewGroup, itemType: Int): DrugViewHolder {
        return DrugViewHolder.create(parent, clickedListener)
    }

    override fun bindItem(holder: DrugViewHolder, drug: Drug, position: Int) {
        holder.bind(drug)
    }

    companion object {
        /**
         * areContentsTheSame uses Drug's equals. So when a row keeps its id but a field changes,
         * the row is rebound in place rather than replaced.
         */
        private val DIFFER_CALLBACK = object : DiffUtil.ItemCallback<Drug>() {
            override fun areItemsTheSame(oldItem: Drug, newItem: Drug): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Drug, newItem: Drug): Boolean {
                return oldItem == newItem
            }
        }
    }
}
