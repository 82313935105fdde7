package net.evnotec.tools.ui.weight.list

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

/**
 * When showEmptyResult is set, one extra row is added after the paged items; it shows
 * emptyTextResId text and is made visible only while the list is empty.
 */
abstract class WithEmptyPagingAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private var showEmptyResult: Boolean = false,
    private var emptyTextResId: Int = R.string.no_favorite_data,
    diffCallback: DiffUtil.ItemCallback<T>
) :
    PagingDataAdapter<T, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Cleared when a real item binds, and set again whenever the empty row is shown or created,
     * so the empty row is hidden each time items arrive.
     */
    private var pendingEmptyHide = true
    
    private var emptyViewHolder: EmptyListViewHolder? = null
    
    abstract fun bindItem(holder: VH, item: T, position: Int)
    
    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH
    
    // View type 0 is the trailing empty-result row, 1 a regular item
    override fun getItemViewType(position: Int): Int {
        // The empty row sits at index super.getItemCount(); with 3 loaded items it is position 3.
        return if (showEmptyResult && position == super.getItemCount()) {
            0
        } else {
            1
        }
    }
    
    /**
     * Example: 3 items with the flag on report 4 rows, and an empty list reports 1.
     */
    override fun getItemCount() = if (showEmptyResult) super.getItemCount() + 1 else super.getItemCount()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            // Only the newest empty holder is kept, so it can be hidden once items arrive.
            EmptyListViewHolder.create(parent, emptyTextResId).also {
                emptyViewHolder = it
                pendingEmptyHide = true
            }
        } else {
            createItemViewHolder(parent, viewType)
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (showEmptyResult) {
            val itemCount = super.getItemCount()
            // A null item from getItem, a placeholder that is not loaded yet, is skipped without
            // binding.
            if (itemCount > 0 && position < itemCount) {
                if (pendingEmptyHide) {
                    pendingEmptyHide = false
                    emptyViewHolder?.itemView?.isVisible = false
                }
                getItem(position)?.let {
                    @Suppress("UNCHECKED_CAST")
                    bindItem(holder as VH, it, position)
                }
            }
            // The empty row is shown only when it is the sole row, and hidden when it is bound
            // below items.
            if (position == itemCount) {
                holder.itemView.isVisible = itemCount == 0
                pendingEmptyHide = true
            }
        } else {
            getItem(position)?.let {
                @Suppress("UNCHECKED_CAST")
                bindItem(holder as VH, it, position)
            }
        }
    }
}
